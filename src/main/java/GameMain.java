/*
 * Keeps the game's shared state in static fields and drives its start-up. loadGameData reads the
 * title and screen size from /game.dat and creates the data managers. runStep is then called with
 * step numbers 0 to 15, each step loading one part: offset tables, art tables, maps, events,
 * screens, saves and finally settings. setScreenSize reads settings, which step 15 creates, and
 * saveManager, so it must follow those calls. Input, per-frame update, painting and sound calls
 * are forwarded to GameCanvas.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMain {
    /**
     * Filled by loadConfig from the optional /config.ini resource.
     */
    public static MessageEntry config = new MessageEntry();
    public static UsageRecord payInfo = new UsageRecord();
    
    /**
     * These defaults are overwritten by setScreenSize.
     */
    public static byte tileWidth = 12, tileHeight = 12;

    public static GameData2 mapScene;
    public static EventData eventData;
    public static Resources screens;
    public static FlashTable flashTable;
    public static GameData saveManager;
    public static FightDataLoader fightData;
    public static MoveTable moveTable;
    public static SaveManager saves;
    public static EventManager soundTable;
    
    /**
     * Created in setScreenSize; pressKey and update dereference it, so they need that call first.
     */
    private static GameCanvas renderer;
    /**
     * Created as a 1×1 image in setScreenSize, and graphics is taken from it.
     */
    private static Image screenBuffer;
    public static Graphics graphics; // graphics of screenBuffer
    public static short screenWidth = 240, screenHeight = 320;
    
    private static ImageCache spriteLoader = new ImageCache();
    public static RenderSettings settings;
    public static Widget gameCanvasKeys;
    /**
     * Each table is filled in runStep step 1 from /bytes.dat, in the order declared here.
     */
    public static int[] mapOffsets,
                        eventOffsets,
                        commonEventOffsets,
                        screenOffsets,
                        keyScriptOffsets,
                        characterOffsets,
                        troopOffsets;
    public static String gameTitle; // prefix of the record store names

    public GameMain(Widget inputWheelKeys) {
        // The key widget goes into a static field, so each new instance replaces the previous one.
        gameCanvasKeys = inputWheelKeys;
    }

    /*
     * Sets screenWidth, screenHeight, the tile size, TiledScroller camera, screenBuffer,
     * its graphics, and renderer.
     */
    public final static void setScreenSize(int width, int height, int twidth,
            int theight) {
        screenWidth = (short) width;
        screenHeight = (short) height;
        tileWidth = (byte) twidth;
        tileHeight = (byte) theight;

        if (GameMain.settings.useTileSize) {
            // When settings.useTileSize is set, both tile sizes take the settings value and the
            // passed twidth and theight are ignored.
            tileHeight = tileWidth = GameMain.settings.tileSize;
        }

        // The camera is sized with GameData2.tileSize, not with tileWidth or tileHeight.
        Level.camera = new TiledScroller(
                screenWidth, screenHeight, GameData2.tileSize);
        screenBuffer = Image.createImage(1, 1);
        GameMain.graphics = screenBuffer.getGraphics();

        renderer = new GameCanvas(0);

        // The argument false here differs from the true passed by startGame.
        GameMain.saveManager.getSettings().reset(false);
    }

    public final static void pressKey(int key) {
        GameMain.renderer.handleInput(key);
    }
    
    public final static void releaseKey(int key) {
        GameCanvas.handleRelease(key);
    }

    public final static void update() {
        GameMain.renderer.update();
    }

    public final static void paintRender(Graphics g) {
        GameCanvas.render(g);
    }

    public final static void pauseSound() {
        GameCanvas.pauseSound();
    }
    
    public final static void resumeSound() {
        GameCanvas.resumeSound();
    }

    public final static void startGame() {
        // Reloads event data and resets settings with true before refreshing the display.
        GameMain.eventData.reloadEventData();
        
        GameMain.saveManager.getSettings().reset(true);

        Display.refresh();
    }

    public final void loadGameData() {
        try {
            InputStream input = this.getClass().getResourceAsStream("/game.dat");
            DataInputStream dataStream = new DataInputStream(input);
            // The header holds five UTF strings, of which only the second is kept as gameTitle,
            // followed by two shorts for the screen size.
            dataStream.readUTF();
            gameTitle = dataStream.readUTF();
            dataStream.readUTF();
            dataStream.readUTF();
            dataStream.readUTF();
            screenWidth = dataStream.readShort();
            screenHeight = dataStream.readShort();
            dataStream.close();
            input.close();
        } catch (IOException e) {
            // On an IOException the trace is printed and the managers below are still created,
            // using whatever fields were read before the failure.
            e.printStackTrace();
        }
        
        // The managers exist only after this point, so runStep steps 4 to 14 depend on
        // loadGameData running first.
        mapScene = new GameData2();
        eventData = new EventData();
        screens = new Resources();
        flashTable = new FlashTable();
        saveManager = new GameData();
        fightData = new FightDataLoader();
        moveTable = new MoveTable();
        saves = new SaveManager();
        soundTable = new EventManager();
    }
    
    public final static void loadPayInfo() {
        UsageRecord rec = payInfo;
        DataInputStream in;
        // The store name is gameTitle plus "_payInfo"; before loadGameData sets the title,
        // String.valueOf turns null into "null".
        String s = new StringBuffer(String.valueOf(gameTitle)).append(
                "_payInfo").toString();
        int i;

        try {
            // A null from openStore means there is no stored record, and payInfo keeps its current
            // values.
            if ((in = SaveManager.openStore(s)) != null) {
                // The leading string and int are read and discarded.
                in.readUTF();
                in.readInt();

                rec.paid = in.readBoolean();
                rec.accountName = in.readUTF();
                rec.amount = in.readInt();

                // Both lists are count-prefixed and appended to the existing vectors, so a second
                // call adds duplicate entries.
                for (i = in.readShort(); i > 0; i--) {
                    rec.names.addElement(in.readUTF());
                }

                for (i = in.readShort(); i > 0; i--) {
                    // Each stored pair of shorts becomes one Size2, read as width and then height.
                    Size2 rec2 = new Size2(rec);

                    rec2.width = in.readShort();
                    rec2.height = in.readShort();

                    rec.records.addElement(rec2);
                }

                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public final static void loadConfig() {
        MessageEntry cfg = config;
        
        try {
            InputStream input = cfg.getClass().getResourceAsStream("/config.ini");
            
            // the config file is optional
            if (input != null) {
                DataInputStream dataStream = new DataInputStream(input);
                // available() is used as the file size, and the bytes are copied one at a time.
                byte[] cfgData = new byte[dataStream.available()];
                
                for (int i = 0; i < cfgData.length; i++) {
                    cfgData[i] = dataStream.readByte();
                }
                
                // The bytes are decoded with the platform default encoding.
                String s = new String(cfgData);
                String line;
                
                int i, // scanner
                    k = 0; // line index
                
                while (s.length() != 0) {
                    if ((i = s.indexOf('\n')) != -1) { // reads to the end of the line
                        line = s.substring(0, i > 0 && s.charAt(i - 1) == '\r' ? i - 1 : i); // removes \r\n or \n
                        s = s.substring(i + 1); // to the position after \n
                    } else {
                        line = s;
                        s = "";
                    }
                    
                    switch (k++) {
                        case 0:
                            // The match is exact, so "alpha = true" or "Alpha=true" both give
                            // false.
                            cfg.supportsAlpha = (line.equals("alpha=true"));
                            break;
                        case 1:
                            // the hue line is compared but not stored
                            line.equals("hue=true");
                            break;
                        case 2:
                            // The first five characters are dropped, for example "abcd=XYZ" gives
                            // "XYZ"; a line of five or fewer characters leaves model unchanged.
                            if (line.length() > 5) {
                                cfg.model = line.substring(5);
                            }
                            
                            break;
                    }
                }
                
                dataStream.close();
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void runStep(int step) {
        
        // Step 0 and any number outside 1 to 15 do nothing.
        switch (step) {
            case 0:
                
                break;

            case 1:
                try {
                    InputStream input = getClass().getResourceAsStream("/bytes.dat");
                    DataInputStream dataStream = new DataInputStream(input);
                    int count, i;
                    
                    // Each table is a short count followed by that many ints; a negative count
                    // makes the array allocation throw.
                    mapOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        mapOffsets[i] = dataStream.readInt();
                    }
                    
                    eventOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        eventOffsets[i] = dataStream.readInt();
                    }
                    
                    commonEventOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        commonEventOffsets[i] = dataStream.readInt();
                    }
                    
                    screenOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        screenOffsets[i] = dataStream.readInt();
                    }
                    
                    keyScriptOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        keyScriptOffsets[i] = dataStream.readInt();
                    }
                    
                    characterOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        characterOffsets[i] = dataStream.readInt();
                    }
                    
                    troopOffsets = new int[count = dataStream.readShort()];
                    
                    for (i = 0; i < count; i++) {
                        troopOffsets[i] = dataStream.readInt();
                    }
                    
                    dataStream.close();
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                break;
    
            case 2:
                try {
                    InputStream input = getClass().getResourceAsStream("/afc.dat");
                    DataInputStream dataStream = new DataInputStream(input);
        
                    // The image array is sized from the first short of /afc.dat, before the tables
                    // that follow it are read.
                    ImageCache.images = new Image[dataStream.readShort()];
        
                    // These tables share one stream, so each must read exactly its own part, in
                    // this order.
                    TileInfo.load(dataStream);
                    FrameTable.load(dataStream);
                    ShapeData.load(dataStream);
                    TileMap2.load(dataStream);
                    SpriteFrame2.readTable(dataStream);
        
                    dataStream.close();
                    input.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
                
                break;
            
            case 3:
                spriteLoader.loadIndex();
                break;
            
            case 4:
                mapScene.loadMaps();
                break;
            
            case 5:
                mapScene.loadTileset();
                mapScene.loadBuildings();
                break;
            
            case 6:
                mapScene.loadNpcs();
                break;
            
            case 7:
                flashTable.loadFlashes();
                break;
            
            case 8:
                eventData.loadEventData();
                eventData.loadComEventTable();
                break;
            
            case 9:
                screens.loadAll();
                break;
            
            case 10:
                saveManager.load();
                break;
            
            case 11:
                fightData.load();
                break;
            
            case 12:
                moveTable.loadMoves();
                break;
            
            case 13:
                soundTable.load();
                break;
            
            case 14:
                SaveManager s = saves;
                String s2 = new StringBuffer(String.valueOf(gameTitle)).append("_saveInfo").toString();
                DataInputStream in;
    
                // With no stored record this step is skipped; any failure in readRecords is caught
                // and only its message printed, and close is skipped in that case.
                if ((in = SaveManager.openStore(s2)) != null) {
                    try {
                        s.readRecords(in);
                        in.close();
                    } catch (Throwable throwable) {
                        System.out.println(throwable.getMessage());
                    }
                }
                
                break;
            
            case 15:
                // Created last; setScreenSize reads this field.
                settings = new RenderSettings();
        }
    }
}
