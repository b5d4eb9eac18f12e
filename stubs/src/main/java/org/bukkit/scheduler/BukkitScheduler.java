// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(Runnable task, long period, long[] next) {}

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    /**
     * Returns no task id, where Bukkit's returns an int.
     */
    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        add(task, delay, period);
    }

    void add(Runnable task, long delay, long period) {
        tasks.add(new Task(task, period, new long[] {now + delay}));
    }

    /** Runs one tick: each task whose time has come; a task with no period runs once. */
    public void tick() {
        now++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next[0] > now) continue;
            task.task.run();
            if (task.period > 0) task.next[0] = now + task.period;
            else tasks.remove(task);
        }
    }
}
