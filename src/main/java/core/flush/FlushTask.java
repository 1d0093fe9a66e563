/*
 * Runs a flush against a Store once that store has a current value. The task submits an item built
 * from its captured fields, then flushes each pending entry in the store's write buffer. If
 * current() returns null, nothing happens.
 */
package core.flush;

import pending.PendingEntry;

import task.Channel;
import task.Context;
import task.Listener;
import task.Task;

import util.Guard;

public final class FlushTask implements Task
{
	public final Store owner;
	public final String cacheName;
	public final String key;
	public final Listener listener;
	public final Channel reader;
	public final Channel writer;

	public FlushTask(Store owner, String cacheName, String key, Listener listener, Channel reader, Channel writer)
	{
		this.owner = owner;
		this.cacheName = cacheName;
		this.key = key;
		this.listener = listener;
		this.reader = reader;
		this.writer = writer;
	}

	@Override
	public final void execute(Context context)
	{
        final Store owner = this.owner;
        
		if (owner.current() != null)
		{
			// The submit call sits between begin and end.
			owner.begin();
			owner.submit(owner.build(this.cacheName, this.key, this.listener, this.reader, this.writer));
			owner.end();

            final WriteBuffer buffer = owner.writeBuffer;
            {
                // The buffer is walked only after end returns.
                Guard.check();

                for (final PendingEntry next : buffer.pendingEntries)
                {
                    // Entries are flushed one at a time, in the iteration order of pendingEntries.
                    buffer.flushEntry(next);
                }
            }
		}
	}
}
