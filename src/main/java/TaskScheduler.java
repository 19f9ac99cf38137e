/*
 * Loads a list of scripted tasks. On each advance it picks one task whose map condition and turn
 * schedule match, and starts that task's script on the shared script runner. The running field
 * blocks a second start until the runner reports it is idle. load must come before advance and
 * rearmTasks.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class TaskScheduler {
	private ActorState[] tasks;
	private boolean running;

	/**
	 * Restores every task's own visible flag, so kind 0 tasks can fire again. Kind 1 tasks depend
	 * on active, which this does not change.
	 */
	public final void rearmTasks() {
		for (int i = 0; i < this.tasks.length; ++i) {
			this.tasks[i].visible = true;
		}

	}

	public final void load(DataInputStream stream) throws IOException {
		short count = stream.readShort();
		this.tasks = new ActorState[count];

		for (int i = 0; i < count; ++i) {
			this.tasks[i] = new ActorState(this);
			ActorState actor = this.tasks[i];
			actor.kind = stream.readByte();
			SpriteHolder holder = actor.view;
			if (stream.readBoolean()) {
				holder.sprite = new MapData();
				holder.sprite.load(stream);
			}

			holder.visible = stream.readBoolean();
			if (holder.visible) {
				holder.owner = new Size();
				Size size = holder.owner;
				size.turn = stream.readByte();
				size.interval = stream.readByte();
			}

			if (stream.readBoolean()) {
				actor.body = new NodeTree();
				actor.body.read(stream);
			}
		}

	}

	public final void advance() {
		ActorState found = null;

		// search from the last task backwards for the first one whose conditions hold
		for (int index = this.tasks.length - 1; index >= 0; --index) {
			ActorState task = this.tasks[index];
			SpriteHolder holder = task.view;
			boolean matches;
			if (holder.sprite != null && !holder.sprite.isValid()) {
				matches = false;
			} else if (holder.visible) {
				Size size = holder.owner;
				int loaded = FightDataLoader.turn;
				// Interval 0 matches only the start turn. With start turn 3 and interval 2, turns
				// 3, 5 and 7 match, while 1, 2 and 4 do not.
				if (size.interval == 0) {
					matches = loaded == size.turn;
				} else {
					matches = loaded >= size.turn && (loaded - size.turn) % size.interval == 0;
				}
			} else {
				matches = true;
			}

			if (matches) {
				found = this.tasks[index];
				break;
			}
		}

		if (found != null) {
			if (!MapView.scriptRunner.isRunning()) {
				this.running = false;
			}

			// Only the found task is considered, and only with a non-empty body. Kind 0 runs once
			// via visible, kind 1 runs once via active, kind 2 runs every time, and other kinds
			// never run.
			if (!this.running && !MapView.scriptRunner.isRunning() && found.body != null && !found.body.isEmpty()) {
				int ok;
				switch (found.kind) {
				case 0:
					if (found.visible) {
						found.visible = false;
						ok = 1;
						break;
					}

					ok = 0;
					break;
				case 1:
					if (found.active) {
						found.active = false;
						ok = 1;
						break;
					}

					ok = 0;
					break;
				case 2:
					ok = 1;
					break;
				default:
					ok = 0;
				}

				if (ok != 0) {
					MapView.scriptRunner.start(found.body);
					this.running = true;
				}
			}
		}

	}
}
