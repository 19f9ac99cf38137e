/*
 * Loads the UI resource file in one sequential read in loadAll: selector pages, two fixed actors,
 * quick slots, and per-screen actors with matching EventData sprite entries. Per-screen data can
 * later be dropped and reread by skipping to stored offsets, so only the screens in use stay in
 * memory. loadAll must run before the other methods, since sets and pages are null until then.
 * When the configured model equals the compared string, screen data is not read at startup and
 * never dropped; only selections are cleared.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Resources {
    private Actor[] sets;
    public TargetSelector[] pages;
    public Actor primary = new Actor(false);
    public Actor battleScreen = new Actor(true);

    public final Actor getSet(int index) {
        return this.isValidIndex(index) ? this.sets[index] : null;
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < this.sets.length;
    }

    public final TargetSelector getPage(int index) {
        return index >= 0 && index < this.pages.length ? this.pages[index] : null;
    }

    /**
     * Reads the file strictly in this order. An IOException is printed and leaves whatever was
     * read so far in place.
     */
    public final void loadAll() {
        try {
            InputStream resource = this.getClass().getResourceAsStream("/gsui.dat");
            DataInputStream stream = new DataInputStream(resource);
            int pageCount = stream.readShort();
            this.pages = new TargetSelector[pageCount];

            for(int i = 0; i < pageCount; ++i) {
                this.pages[i] = new TargetSelector();
                TargetSelector page;
                EntityRef target = (page = this.pages[i]).targetInfo;
                target.kind = stream.readByte();
                // The target kind picks the payload: 0 a short index, 1 or 3 an Instruction, 2 a
                // short flash index, and any other kind nothing.
                switch(target.kind) {
                    case 0:
                        target.index = stream.readShort();
                        break;
                    case 1:
                    case 3:
                        target.data = new Instruction();
                        target.data.read(stream);
                        break;
                    case 2:
                        target.flashIndex = stream.readShort();
                }

                // Both flags are read before either payload, so the stream holds the TextBox, when
                // present, before the Box fields.
                page.hasZone = stream.readBoolean();
                page.hasRange = stream.readBoolean();
                if (page.hasZone) {
                    page.shape = new TextBox();
                    page.shape.load(stream);
                }

                if (page.hasRange) {
                    page.zone = new Box();
                    Box box;
                    (box = page.zone).frameId = stream.readShort();
                    box.align = stream.readByte();
                    box.showPlus = stream.readBoolean();
                    box.offsetX = stream.readShort();
                    box.offsetY = stream.readShort();
                }
            }

            // The two fixed actors and the quick slots follow the pages directly.
            this.primary.read(stream);
            this.battleScreen.read(stream);
            EventData.quickSlots.load(stream);
            short setCount = stream.readShort();
            this.sets = new Actor[setCount];
            if (!GameMain.config.model.equals("n7610")) {
                for(int i = 0; i < setCount; ++i) {
                    this.sets[i] = new Actor(true);
                    this.sets[i].read(stream);
                }
            }

            // sprites is sized to setCount even when its entries are not loaded, so every screen
            // index has a QuickSlots object to clear later.
            EventData.sprites = new QuickSlots[setCount];

            for(int i = 0; i < setCount; ++i) {
                EventData.sprites[i] = new QuickSlots();
                if (!GameMain.config.model.equals("n7610")) {
                    EventData.sprites[i].load(stream);
                }
            }

            stream.close();
            resource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // reads screen i (its Actor at screenOffsets[i]) and its key scripts (at keyScriptOffsets[i]) from gsui.dat
    private void loadScreen(int i) {
        // Each part opens its own stream and skips from the start of the file, so a failure in the
        // actor read still lets the sprite read run.
        try {
            InputStream resource = this.getClass().getResourceAsStream("/gsui.dat");
            DataInputStream stream;
            (stream = new DataInputStream(resource)).skipBytes(GameMain.screenOffsets[i]);
            this.sets[i] = new Actor(true);
            this.sets[i].read(stream);
            stream.close();
            resource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            InputStream resource = this.getClass().getResourceAsStream("/gsui.dat");
            DataInputStream stream;
            (stream = new DataInputStream(resource)).skipBytes(GameMain.keyScriptOffsets[i]);
            EventData.sprites[i].load(stream);
            stream.close();
            resource.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every screen other than keep loses its actor and sprite slots and has its selection cleared.
     * keep is then reloaded if it was dropped, or reset if it is still held. A keep outside the
     * array loads nothing.
     */
    public final void reloadOne(int keep) {
        int i;
        for(i = 0; i < this.sets.length; ++i) {
            if (i != keep) {
                if (!GameMain.config.model.equals("n7610")) {
                    this.sets[i] = null;
                    EventData.sprites[i].slots = null;
                }

                EventData.sprites[i].clearSelection();
            }
        }

        for(i = 0; i < this.sets.length; ++i) {
            if (i == keep) {
                if (this.sets[i] == null) {
                    this.loadScreen(i);
                } else {
                    this.sets[i].resetParts();
                }
            }
        }

    }

    public final void reloadChecked() {
        boolean[] needed = new boolean[this.sets.length];

        int i;
        int j;
        for(i = 0; i < this.sets.length; ++i) {
            // frontLinks lists screen indexes and ends at the first -1. For {2, 0, -1, 5}, screens
            // 2 and 0 are needed and 5 is ignored.
            for(j = 0; j < GameCanvas.scene.frontLinks.length && GameCanvas.scene.frontLinks[j] != -1; ++j) {
                if (GameCanvas.scene.frontLinks[j] == i) {
                    needed[i] = true;
                    break;
                }
            }
        }

        // Screens are dropped only while a current screen is set, and that screen itself is never
        // dropped.
        if (GameCanvas.currentScreen != -1) {
            for(i = 0; i < this.sets.length; ++i) {
                if (!needed[i] && i != GameCanvas.currentScreen) {
                    if (!GameMain.config.model.equals("n7610")) {
                        this.sets[i] = null;
                        EventData.sprites[i].slots = null;
                    }

                    EventData.sprites[i].clearSelection();
                }
            }
        }

        for(i = 0; i < this.sets.length; ++i) {
            if (needed[i]) {
                if (this.sets[i] == null) {
                    this.loadScreen(i);
                } else {
                    this.sets[i].resetParts();
                }
            }
        }

    }

    /**
     * Unlike reloadChecked, this drops nothing. Screens listed in backLinks before the first -1
     * are loaded if missing, or reset otherwise.
     */
    public final void reloadActive() {
        for(int i = 0; i < this.sets.length; ++i) {
            boolean needed = false;

            for(int j = 0; j < GameCanvas.scene.backLinks.length && GameCanvas.scene.backLinks[j] != -1; ++j) {
                if (GameCanvas.scene.backLinks[j] == i) {
                    needed = true;
                    break;
                }
            }

            if (needed) {
                if (this.sets[i] == null) {
                    this.loadScreen(i);
                } else {
                    this.sets[i].resetParts();
                }
            }
        }

    }
}
