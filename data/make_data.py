#!/usr/bin/env python3
"""Writes the game's data files into src/main/resources, in their plainest working form.

Each file is written field by field in the order its reader in src/main/java reads it
(../shared/DATA.md has the layouts): B byte, S short, I int, Z boolean, U modified UTF-8.
Run from anywhere: python3 data/make_data.py
"""
import os
import struct
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")


class W:
    """A DataOutputStream: the writes the readers' DataInputStream reads back."""

    def __init__(self):
        self.buf = bytearray()

    def B(self, v):
        self.buf += struct.pack(">b", v)
        return self

    def S(self, v):
        self.buf += struct.pack(">h", v)
        return self

    def I(self, v):
        self.buf += struct.pack(">i", v)
        return self

    def Z(self, v):
        self.buf += b"\1" if v else b"\0"
        return self

    def U(self, s):
        data = s.encode("utf-8")  # the text here has no NUL and no characters outside the BMP
        self.buf += struct.pack(">H", len(data)) + data
        return self

    def raw(self, data):
        self.buf += bytes(data)
        return self

    def tell(self):
        return len(self.buf)


def save(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(bytes(data))


def game_dat():
    w = W()
    w.U("")            # ignored
    w.U("prg")         # gameTitle: prefix of the record store names
    w.U("").U("").U("")
    w.S(240).S(320)    # screen size
    return w.buf


STRINGS = ["Program", ">", "New game",  # event.dat's string table
           "Welcome to the village, traveller.", "Good to see you again!"]
HELLO, AGAIN = 3, 4  # the elder's lines
CURSOR_X, CURSOR_Y = 0, 1  # the variables that place the title menu's cursor
MENU_X, MENU_Y, MENU_STEP = 90, 180, 20  # the title menu's first item and the space between items
VARIABLES = {CURSOR_X: MENU_X - 14, CURSOR_Y: MENU_Y}  # event.dat's variables at a new game
N_VARIABLES = 16
TITLE, MAP = 0, 1  # the screens
HEADER = 275236  # the map file's and the saves' check value (GameUtil.checkHeader)
TILE = 16
FLOOR, WALL = 0, 1  # title.dat's tiles: the two halves of /i0.png
PLAYER, ELDER = 0, 1  # npc.dat's characters
SPAWN = (0, 5, 5)  # the new game's map, row and column
N_SWITCHES = 8
TALKED = 0  # the switch set once the elder has been talked to


def png(w, h, colours):
    """A PNG of w x h pixels, vertical bands of the (r, g, b) colours, each w / len(colours) wide."""
    band = w // len(colours)
    row = b"".join(bytes(colours[min(x // band, len(colours) - 1)]) for x in range(w))
    raw = b"".join(b"\0" + row for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def colour(w, argb):
    """SpriteFrame2's colour: two shorts, high and low half."""
    return w.S(struct.unpack(">h", struct.pack(">H", argb >> 16))[0]).S(struct.unpack(">h", struct.pack(">H", argb & 0xFFFF))[0])


# The frames (afc.dat), each one colour rectangle: width, height, colour, and whether it is a
# character's, drawn from its centre with a rect that blocks, or a box drawn from its corner.
FRAMES = [(TILE, TILE, 0xFFE04020, True),   # 0: the player
          (232, 64, 0xFF102850, False),     # 1: the text box
          (TILE, TILE, 0xFF3050E0, True)]   # 2: the elder


def afc_dat():
    """Frame i has one part, shape i, which draws clip i, colour rectangle i."""
    w = W()
    w.S(1)             # image count: /i0.png, the map tiles
    w.S(0).S(0)        # TileInfo: byte and short source rectangles
    w.S(len(FRAMES))   # FrameTable: type 0, its box (x, y, width, height), its parts (shape, delay)
    for i, (fw, fh, argb, centred) in enumerate(FRAMES):
        x, y = (-fw // 2, -fh // 2) if centred else (0, 0)
        w.S(1).B(0).raw([0, 0, x & 0xFF, y & 0xFF, fw, fh]).S(i).B(1)
    w.S(len(FRAMES))   # ShapeData: its clips, and a character's rect
    for i, (fw, fh, argb, centred) in enumerate(FRAMES):
        w.S(1).S(i).Z(centred)
        if centred:
            w.B(1).B(0).raw([-fw // 2 & 0xFF, -fh // 2 & 0xFF, fw, fh])
    w.S(len(FRAMES))   # TileMap2: colour rectangles (flags -1) and where they are drawn
    for i, (fw, fh, argb, centred) in enumerate(FRAMES):
        w.S(i).B(-fw // 2 if centred else 0).B(-fh // 2 if centred else 0).B(-1)
    w.S(0)
    w.S(len(FRAMES))   # SpriteFrame2: the colour rectangles
    for fw, fh, argb, centred in FRAMES:
        colour(w.S(fw).S(fh), argb)
    return w.buf


MAPS = [("Village", 24, 20), ("Field", 22, 18)]  # name, rows, columns: larger than the screen's 20 x 15 tiles
DOORS = [(0, (20, 15), (1, 3, 2)), (1, (2, 2), (0, 19, 15))]  # map, (row, column), where it leads
ELDER_AT = (8, 5)  # on map 0


def level(w, index, name, rows, cols):
    """A map (Level.load): floor inside a wall all round."""
    w.S(index).U(name).S(rows).S(cols).Z(False)
    w.S(2).S(FLOOR).S(WALL)  # its tiles, indexed by b + 127
    w.S(0)             # buildings
    for r in range(rows):
        for c in range(cols):
            wall = r in (0, rows - 1) or c in (0, cols - 1)
            w.B((WALL if wall else FLOOR) - 127)  # layer 0
    w.raw(b"\x80" * (rows * cols))  # layer 1: empty
    w.raw(bytes((rows + 8) * (cols + 8)))  # no building cells
    w.raw(bytes(4)).raw(bytes(4))  # searchReach, drawReach
    w.S(0)             # images


def map_dat():
    w = W()
    w.I(HEADER)
    w.S(len(MAPS))
    offsets = []
    for i, m in enumerate(MAPS):
        offsets.append(w.tell())
        level(w, i, *m)
    return w.buf, offsets


def title_dat():
    w = W().B(TILE).S(2)  # tile size; TileTable: image, source x and y, transform, walkable
    w.B(0).S(0).S(0).B(0).B(1)     # FLOOR
    w.B(0).S(TILE).S(0).B(0).B(0)  # WALL
    return w.buf


def event_dat():
    w = W()
    w.S(N_SWITCHES).raw(bytes(N_SWITCHES))  # switches
    w.S(N_VARIABLES)   # variables
    for i in range(N_VARIABLES):
        w.I(VARIABLES.get(i, 0))
    w.S(len(STRINGS))  # strings
    for text in STRINGS:
        w.U(text)
    # the player's spawn: map, row, column, then its animation (character, facing, move route, Triple)
    w.S(SPAWN[0]).S(SPAWN[1]).S(SPAWN[2])
    w.S(PLAYER).B(0)
    w.B(0).B(4).Z(False).Z(False).S(0)   # Command: frequency, speed 4, repeat, skip, no steps
    w.B(0).B(0).B(0)                     # Triple
    w.S(1).U("Elder").B(1).Z(False)     # scenes: who speaks (SceneController): the elder, no picture
    w.S(len(MAPS))     # maps' event blocks
    blocks = []
    for i in range(len(MAPS)):
        blocks.append(w.tell())
        events = [event(pos, 1, -1, script(op(28, ("Z", False), ("B", -1), ("S", to[0]), ("S", to[1]), ("S", to[2])), op(41)))
                  for m, pos, to in DOORS if m == i]
        if i == 0:
            events.append(event(ELDER_AT, 0, ELDER, script(TEXT_BOX, if_switch(TALKED, [op(5, ("S", 0))], [say(HELLO), op(8, ("S", TALKED), ("S", TALKED), ("Z", True))]))))
        w.S(len(events))
        for e in events:
            w.raw(e)
    return w.buf, blocks


def event(pos, kind, character, body):
    """A map event (Actor2.load): row, column, no side flags, one page of the kind given (0 action key,
    1 touch) drawn as the character (-1 none), facing down, running body."""
    w = W().S(pos[0]).S(pos[1]).raw(bytes(4)).S(1)
    w.B(kind).Z(False).Z(False)          # no conditions
    w.S(character).B(0).Z(False).Z(False)  # its animation: character, facing, no move route, no shape
    return w.Z(True).raw(body).buf


COMMON = [lambda: script(say(AGAIN))]  # comevent.dat: 0, the elder's second line


def comevent_dat():
    w = W().S(len(COMMON))
    offsets = []
    for c in COMMON:
        offsets.append(w.tell())
        w.raw(c())
    return w.buf, offsets


def actor(w, texts=(), link=-1, outlined=False, fill=0x183060, background=-1):
    """A screen (Actor.read), with a part for each (x, y, string) of texts, or (x, y, string, True)
    for a part placed by the variables x and y, or (x, y, string, active, page)."""
    w.S(link)          # linkIndex: its own index, or -1 for the cache QuickSlots
    w.Z(outlined)      # outlined: the map is drawn
    w.Z(True)          # visible
    if fill is None:
        w.Z(False)
    else:
        w.Z(True).I(fill)  # filled, fill colour
    w.S(background)    # mapIndex: a map drawn behind the parts
    w.Z(False)         # offset
    w.S(len(texts))    # parts (GameObject.load) on page 0, the text page
    for text in texts:
        page = text[4] if len(text) > 4 else 0
        w.S(page).Z(True).B(0).Z(len(text) > 3 and text[3]).S(text[0]).S(text[1]).Z(False)
        if PAGES[page][1] is not None:
            w.B(1).S(text[2])  # the zone's text: a string of event.dat
    for i in range(len(texts)):
        w.S(i)         # drawing order


def quick_slots(w, slots=(), started=False):
    """A screen's scripts (QuickSlots.load): (key, on release, script bytes); key -1 runs on entry."""
    w.Z(started).S(0).B(len(slots))
    for key, release, body in slots:
        w.B(key).Z(release).raw(body)


# Scripts (NodeTree): S count, count x {B op, operands, and for ops 1, 2, 127 and -6 a child list}.
SET, ADD, SUB = 0, 1, 2      # Definition.calculate
EQ, NE, GT, LT = 0, 1, 2, 3  # Definition.compare


def script(*ops):
    w = W().S(len(ops))
    for op in ops:
        w.raw(op)
    return w.buf


def op(code, *fields):
    """An op and its operands, each ('B'|'S'|'I'|'Z'|'U', value) or raw bytes."""
    w = W().B(code)
    for f in fields:
        if isinstance(f, (bytes, bytearray)):
            w.raw(f)
        else:
            getattr(w, f[0])(f[1])
    return w.buf


def calc(var, kind, value):
    """Op 9: variable var set (kind 0), raised (1) or lowered (2) by a constant."""
    return op(9, ("S", var), ("S", var), ("B", kind), ("B", 0), ("I", value))


def if_var(var, cmp, value, then, otherwise=None):
    """Op 1 kind 1: if variable var compares to value, then the ops of then, else those of otherwise."""
    body = list(then) + ([op(-3)] + list(otherwise) if otherwise is not None else []) + [op(-1)]
    return op(1, ("B", 1), ("Z", otherwise is not None), ("S", var), ("B", 0), ("I", value), ("B", cmp), script(*body))


def choice(var, cases):
    """Op 127 on variable var: cases is a list of (value, ops); no match runs nothing."""
    w = W().B(127).Z(False).S(var).B(len(cases))
    for value, ops in cases:
        w.S(value).S(value)
    branches = [op(-6, script(*ops)) for value, ops in cases] + [op(-6, script()), op(-5)]
    return w.raw(script(*branches)).buf


def if_switch(switch, then, otherwise):
    """Op 1 kind 0: if the switch is on, then, else otherwise."""
    body = list(then) + [op(-3)] + list(otherwise) + [op(-1)]
    return op(1, ("B", 0), ("Z", True), ("S", switch), ("Z", True), script(*body))


def say(string):
    """Op 60: the elder (scene 0) says a string in the text box."""
    return op(60, ("B", 1), ("S", 0), ("B", -1), ("S", string))


# Op 59: the text box is the primary screen of gsui.dat: slot 0 shows the text in its part 1; fire or 5
# goes on, no key closes it at once.
TEXT_BOX = op(59, bytes([0xFF, 0xFF, 1, 0xFF] + [0xFF] * 16), ("B", 0), ("B", 16), ("B", 5), ("B", -1))


def screen_switch(index):
    """Fades the screen out, shows screen index (op 56), whose entry script fades it in."""
    return [op(67, ("S", 8), ("S", 6)), op(68, ("Z", False), ("B", 4)), op(56, ("S", index))]


FADE_IN = [op(67, ("S", 8), ("S", 6)), op(68, ("Z", True), ("B", 4))]
UP, DOWN, FIRE = 12, 10, 16  # MainCanvas's logical keys
TITLE_ITEMS = [(2, [op(20)] + screen_switch(MAP))]  # (string, what fire on it runs)


def title_screen(w):
    items = [(MENU_X, MENU_Y + i * MENU_STEP, string) for i, (string, ops) in enumerate(TITLE_ITEMS)]
    actor(w, [(96, 120, 0)] + items + [(CURSOR_X, CURSOR_Y, 1, True)], link=TITLE, background=0)


def title_keys(w):
    last = MENU_Y + (len(TITLE_ITEMS) - 1) * MENU_STEP
    quick_slots(w, [
        (-1, False, script(calc(CURSOR_Y, SET, MENU_Y))),  # entered: the cursor on the first item
        (UP, True, script(if_var(CURSOR_Y, GT, MENU_Y, [calc(CURSOR_Y, SUB, MENU_STEP)]))),
        (DOWN, True, script(if_var(CURSOR_Y, LT, last, [calc(CURSOR_Y, ADD, MENU_STEP)]))),
        (FIRE, True, script(choice(CURSOR_Y, [(MENU_Y + i * MENU_STEP, ops) for i, (s, ops) in enumerate(TITLE_ITEMS)]))),
    ])


def map_screen(w):
    actor(w, link=MAP, outlined=True, fill=None)


def map_keys(w):
    quick_slots(w, [(-1, False, script(*FADE_IN))], started=True)


# The pages of the screens' parts: a frame (-1 none), a text zone (width, height, colour) drawn at once
PAGES = [(-1, (120, 20, 0xFFFFFF)),  # 0: a line of text
         (1, None),                  # 1: the text box
         (-1, (216, 48, 0xFFFFFF))]  # 2: the text box's text


def gsui_dat():
    w = W()
    w.S(len(PAGES))
    for frame, zone in PAGES:
        w.B(0).S(frame)
        w.Z(zone is not None).Z(False)  # a zone, no range
        if zone is not None:
            w.S(0).S(0).S(zone[0]).S(zone[1]).I(zone[2]).B(0)  # TextBox: x, y, width, height, colour, mode
    actor(w, [(4, 250, -1, False, 1), (12, 258, HELLO, False, 2)], fill=None)  # primary: the text box
    actor(w)           # secondary
    quick_slots(w)     # the cache QuickSlots
    screens = [(title_screen, title_keys), (map_screen, map_keys)]
    w.S(len(screens))
    offsets = []
    for shape, keys in screens:
        offsets.append(w.tell())
        shape(w)
    quick = []
    for shape, keys in screens:
        quick.append(w.tell())
        keys(w)
    return w.buf, offsets, quick


def data_dat():
    w = W()
    w.B(0)             # MapData2: stat definitions
    w.B(0)             # strings
    w.B(0)             # flags
    for i in range(12):  # Party: placements
        w.S(0).S(0).S(0).S(0)
    w.B(0)             # Party: one id list
    for i in range(8):
        w.S(0)
    w.B(0).B(0)
    w.S(0)             # LevelData
    w.B(0)             # NamedGroup
    w.B(0)             # ChTable
    w.B(0)             # ExtendedRecord
    w.S(0).S(0).S(0).S(0).S(0)
    for table in range(6):  # Layout, ObjectLayer, Cluster, ListTable, triggers, links
        w.S(0)
    w.B(0).B(0).B(0).B(0).B(0).B(0).B(0)  # SpriteLink, Extended, PanelBase, NamedTable, Trigger, dialogs, menus
    # StageData
    w.B(0)             # tiles
    w.I(0).I(0)
    w.B(0).S(0).S(0)
    for i in range(12):  # the formulas
        w.U("0")
    w.S(0)             # CharacterDef count
    return w.buf, []


def hud_block(w):
    w.B(0)             # mode
    for i in range(3):
        w.Z(False).B(0).B(0).S(-1).S(-1).Z(False).S(0).S(0).S(0).S(0).Z(False).S(0).S(0).S(0).S(0)
    w.Z(False).S(0).S(0).S(0).S(0).S(0).S(0)         # status bar
    w.S(0).S(0).B(0).S(0).S(0).S(0).S(0).S(0).S(0).S(0)  # panel (Stats)
    w.Z(False).S(0).Z(False).S(0).S(0).Z(False).S(0).S(0)  # menu panel


def fight_dat():
    w = W()
    w.S(0)             # battle screens
    w.S(0)             # hero pools
    w.S(0)             # enemy pools
    hud_block(w)
    w.S(0)             # stages
    return w.buf, []


def bytes_dat(*tables_):
    w = W()
    for t in tables_:
        w.S(len(t))
        for v in t:
            w.I(v)
    return w.buf


def main():
    os.makedirs(OUT, exist_ok=True)
    save("game.dat", game_dat())
    save("afc.dat", afc_dat())
    save("png.ini", b"")
    save("i0.png", png(2 * TILE, TILE, [(40, 140, 60), (120, 120, 120)]))  # FLOOR, WALL
    data, maps = map_dat()
    save("map.dat", data)
    save("title.dat", title_dat())
    save("build.dat", W().S(0).buf)
    npc = W().S(2)  # the characters: a frame standing and walking in the 4 directions
    for frame in (0, 2):  # the player, the elder
        npc.S(8)
        for pose in range(8):
            npc.Z(True).S(frame)
    save("npc.dat", npc.buf)
    save("flash.dat", W().S(0).buf)
    save("move.dat", W().S(0).buf)
    data, blocks = event_dat()
    save("event.dat", data)
    data, common = comevent_dat()
    save("comevent.dat", data)
    data, screens, quick = gsui_dat()
    save("gsui.dat", data)
    data, characters = data_dat()
    save("data.dat", data)
    data, troops = fight_dat()
    save("fight.dat", data)
    save("bytes.dat", bytes_dat(maps, blocks, common, screens, quick, characters, troops))


if __name__ == "__main__":
    main()
