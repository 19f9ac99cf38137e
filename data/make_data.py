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
           "Welcome to the village, traveller.", "Good to see you again!",
           "Attack", "Fire", "Heal", "Potion", "Choose the target", "Victory!", "You were defeated...",
           "Lv", "HP", "ATK", "DEF", "EXP", "Gold", "Equip sword", "Remove sword", "Train Heal",
           "Buy potion", "Buy sword", "Sell potion", "Sell sword", "Shop",
           "Save 1", "Save 2", "Load 1", "Load 2", "Load",
           "Sound", "Volume", "Music off", "Music on", "60",
           "Buy", "More games", "Send", "", "", "", "Purchase failed", "Paid", "Sending...",
           "Full game: locked", "Full game: unlocked"]
HELLO, AGAIN = 3, 4  # the elder's lines
COMMANDS, CHOOSE, VICTORY, DEFEAT = 5, 9, 10, 11  # the battle's
LABELS = 12  # Lv, HP, ATK, DEF, EXP, Gold
EQUIP, REMOVE, TRAIN, BUY, SHOP_NAME = 18, 19, 20, 21, 25  # the party menu's and the shop's
SAVE, LOAD, LOAD_ITEM = 26, 28, 30  # Save 1, Save 2; Load 1, Load 2; the title's Load
SOUND, VOLUME, MUSIC_OFF, MUSIC_ON, VOLUME_S = 31, 32, 33, 34, 35  # VOLUME_S shows the volume
BUY_ITEM, MORE_GAMES, SEND = 36, 37, 38
PRICE_S, STATUS_S, UNLOCK_S = 39, 40, 41  # the payment screen's lines, written by its scripts (op 11)
FAILED, PAID, SENDING, LOCKED, UNLOCKED = range(42, 47)
CURSOR_X, CURSOR_Y = 0, 1  # the variables that place the title menu's cursor
MENU_X, MENU_Y, MENU_STEP = 90, 180, 20  # the title menu's first item and the space between items
N_VARIABLES = 20
TITLE, MAP, TARGET, MENU, SHOP, SLOTS, SOUND_SCR, PAY = range(8)  # the screens
# the battle's variables: the hero's and the enemy's index (0), the target, the skill, a cancelled
# choice, the command cursor's place and the item dropped
HERO_V, ENEMY_V, TARGET_V, SKILL_V, CANCEL_V, BCUR_X, BCUR_Y, DROP_V = range(2, 10)
BMENU_X, BMENU_Y = 40, 224
# the party menu's and the shop's: their cursor, the shop's row, an item's index, a constant 1,
# an item's id
MCUR_X, MCUR_Y, ROW_V, ITEM_V, ONE_V, ID_V = range(10, 16)
SLOT_V = 16  # the save slot chosen
VOL_V, PAYITEM_V, STATUS_V = 17, 18, 19  # the volume; the item paid for; the payment's status
PMENU_X, PMENU_Y, LINE = 40, 110, 16  # the menus' first line and the space between lines
VARIABLES = {CURSOR_X: MENU_X - 14, CURSOR_Y: MENU_Y, BCUR_X: BMENU_X - 14, BCUR_Y: BMENU_Y,  # at a new game
             MCUR_X: PMENU_X - 14, MCUR_Y: PMENU_Y, ONE_V: 1}
HEADER = 275236  # the map file's and the saves' check value (GameUtil.checkHeader)
TILE = 16
FLOOR, WALL = 0, 1  # title.dat's tiles: the two halves of /i0.png
PLAYER, ELDER, SHOPKEEPER = 0, 1, 2  # npc.dat's characters
SPAWN = (0, 5, 5)  # the new game's map, row and column
N_SWITCHES = 8
TALKED = 0  # the switch set once the elder has been talked to
MENU_OPEN = 1  # on while the party menu or the shop is open: talking waits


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
          (TILE, TILE, 0xFF3050E0, True),   # 2: the elder
          (24, 24, 0xFFE04020, True),       # 3: the hero in battle
          (24, 24, 0xFF8030A0, True),       # 4: the slime in battle
          (32, 32, 0xFFFFD040, True),       # 5: the flash of Fire
          (32, 4, 0xFF600000, False),       # 6: an HP bar's background
          (32, 4, 0xFF20E020, False),       # 7: an HP bar
          (32, 32, 0xFF60FFA0, True),       # 8: the flash of Heal
          (TILE, TILE, 0xFF30C0C0, True),   # 9: the shopkeeper
          (224, 250, 0xFF203050, False)]    # 10: the menus' panel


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
ELDER_AT, SHOPKEEPER_AT = (8, 5), (3, 12)  # on map 0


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
        events = [event(pos, 1, -1, script(op(123, ("Z", to[0] == 1)),  # encounters in the field only
                                           op(28, ("Z", False), ("B", -1), ("S", to[0]), ("S", to[1]), ("S", to[2])), op(41)))
                  for m, pos, to in DOORS if m == i]
        if i == 0:
            events.append(talk(ELDER_AT, ELDER, script(TEXT_BOX, if_switch(TALKED, [op(5, ("S", 0))], [say(HELLO), switch(TALKED, True)]))))
            events.append(talk(SHOPKEEPER_AT, SHOPKEEPER, script(*open_over(SHOP))))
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


def talk(pos, character, body):
    """A character to talk to (fire or 5, facing it): page 0 only shows it, page 1 runs body while no
    menu is open (switch MENU_OPEN off), so that fire in a menu does not talk again."""
    w = W().S(pos[0]).S(pos[1]).raw(bytes(4)).S(2)
    w.B(5).Z(False).Z(False)
    w.S(character).B(0).Z(False).Z(False).Z(False)
    w.B(0).Z(True)                       # MapData: no value tests, one switch test, no variable tests
    w.B(0).B(1).S(MENU_OPEN).Z(False).B(0)
    w.Z(False)
    w.S(character).B(0).Z(False).Z(False)
    return w.Z(True).raw(body).buf


COMMON = [lambda: script(say(AGAIN))]  # comevent.dat: 0, the elder's second line


def comevent_dat():
    w = W().S(len(COMMON))
    offsets = []
    for c in COMMON:
        offsets.append(w.tell())
        w.raw(c())
    return w.buf, offsets


def actor(w, texts=(), link=-1, shows_map=False, fill=0x183060, background=-1):
    """A screen (Actor.read), with a part for each (x, y, string) of texts, or (x, y, string, True)
    for a part placed by the variables x and y, or (x, y, string, active, page); a string given as
    bytes is an Instruction whose text is shown."""
    w.S(link)          # linkIndex: its own index, or -1 for the cache QuickSlots
    w.Z(shows_map)     # showsMap: the map is drawn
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
        if PAGES[page][1] is not None and isinstance(text[2], (bytes, bytearray)):
            w.B(0).raw(text[2])  # the zone's text: an Instruction's
        elif PAGES[page][1] is not None:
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
EQ, NE, GT, LT, GE = 0, 1, 2, 3, 4  # Definition.compare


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


def ins(category, group, kind, operand, slot=0, mode=0, literal=True, arg=None, by_id=False):
    """An Instruction (Instruction.read): category 0 text, 1 value, 2 test; the operand is the value
    itself (literal) or the variable that holds it (an id, if by_id); arg is a variable passed on."""
    w = W().B(category).B(group).B(kind).Z(literal).Z(by_id).S(operand).B(mode).B(slot)
    w.Z(arg is not None)
    if arg is not None:
        w.S(arg)
    return w.Z(False).buf


MONEY = ins(1, 8, 0, 0, 1)                # BoardState.money
HERO_EXP = ins(1, 0, 2, 0, 4)             # party member 0's stat 4
ALL_HEROES_DOWN, ALL_ENEMIES_DOWN = ins(2, 8, 0, 0, 1), ins(2, 8, 0, 0, 2)
POTION_REF = ins(1, 1, 1, 0)              # item table 0 (layer 1), entry 0
POTIONS = ins(1, 1, 1, 0, mode=2)         # how many the bags hold
DROP_ITEM = ins(1, 1, 3, 0)               # the first item dropped (kind: the item tables + 2)
MEMBER = ins(1, 0, 0, 0)                  # party member 0
SWORD_REF = ins(1, 1, 0, 0)               # the item of flat index 0, the sword of bank 0
POTION_ID = 10000                         # the potion's id (its rank): ids from 10000 on name the item tables'
ITEM_BY_ID = ins(1, 1, 0, ID_V, literal=False, by_id=True)  # the item whose id ID_V holds
ITEM_IN_VAR = ins(1, 1, 0, ITEM_V, literal=False)              # the item whose flat index ITEM_V holds


def calc(var, kind, value):
    """Op 9: variable var set (kind 0), raised (1) or lowered (2) by a constant."""
    return op(9, ("S", var), ("S", var), ("B", kind), ("B", 0), ("I", value))


def if_(kind, condition, then, otherwise=None):
    """Op 1 of a kind with its condition's fields: the ops of then, and of otherwise after an else (-3)
    if there is one, then the end (-1)."""
    body = list(then) + ([op(-3)] + list(otherwise) if otherwise is not None else []) + [op(-1)]
    return op(1, ("B", kind), ("Z", otherwise is not None), *condition, script(*body))


def if_var(var, cmp, value, then, otherwise=None):
    """Op 1 kind 1: if variable var compares to value."""
    return if_(1, [("S", var), ("B", 0), ("I", value), ("B", cmp)], then, otherwise)


def choice(var, cases):
    """Op 127 on variable var: cases is a list of (value, ops); no match runs nothing."""
    w = W().B(127).Z(False).S(var).B(len(cases))
    for value, ops in cases:
        w.S(value).S(value)
    branches = [op(-6, script(*ops)) for value, ops in cases] + [op(-6, script()), op(-5)]
    return w.raw(script(*branches)).buf


def if_test(test, then, otherwise=None):
    """Op 1 kind 7: if the Instruction's test holds."""
    return if_(7, [test, ("Z", True)], then, otherwise)


def if_more(value, than, then, otherwise):
    """Op 1 kind 5: if what an Instruction names is more than a constant."""
    return if_(5, [value, ("B", 0), ("I", than), ("B", GT)], then, otherwise)


def add(target, amount):
    """Op 84: adds a constant to what an Instruction names."""
    return op(84, target, ("B", ADD), ("B", 0), ("I", amount))


def if_switch(switch, then, otherwise):
    """Op 1 kind 0: if the switch is on."""
    return if_(0, [("S", switch), ("Z", True)], then, otherwise)


def say(string):
    """Op 60: the elder (scene 0) says a string in the text box."""
    return op(60, ("B", 1), ("S", 0), ("B", -1), ("S", string))


# Op 59: the text box is the primary screen of gsui.dat: slot 0 shows the text in its part 1; fire or 5
# goes on, no key closes it at once.
TEXT_BOX = op(59, bytes([0xFF, 0xFF, 1, 0xFF] + [0xFF] * 16), ("B", 0), ("B", 16), ("B", 5), ("B", -1))


def switch(index, on):
    """Op 8: a switch on or off."""
    return op(8, ("S", index), ("S", index), ("Z", on))


def open_over(screen):
    """A menu opened over the map (op 63); talking waits until it closes."""
    return [switch(MENU_OPEN, True), calc(MCUR_Y, SET, PMENU_Y), op(63, ("S", screen), ("Z", False))]


CLOSE = [switch(MENU_OPEN, False), op(65, ("Z", False))]


def screen_switch(index):
    """Fades the screen out, shows screen index (op 56), whose entry script fades it in."""
    return [op(67, ("S", 8), ("S", 6)), op(68, ("Z", False), ("B", 4)), op(56, ("S", index))]


FADE_IN = [op(67, ("S", 8), ("S", 6)), op(68, ("Z", True), ("B", 4))]
UP, DOWN, LEFT, RIGHT, STAR, FIRE, MENU_KEY, CANCEL = 12, 10, 11, 13, 14, 16, 17, 18  # MainCanvas's logical keys
def text(string, state, *operand):
    """Op 11: sets a string to a text (state 0), another string (1), a variable's value (2) or the
    payment dialog's text (4)."""
    return op(11, ("S", string), ("S", string), ("B", SET), ("B", state), *operand)


BGM, ME = 0, 2  # op 16's kinds: /bmg<n>.mid, /me<n>.mid
MUSIC = op(16, ("B", BGM), ("B", -1), ("S", 0))  # bgm 0, looped
STOP_MUSIC = op(17, ("B", BGM))
UNLOCK_LINE = op(1, ("B", 8), ("Z", True), script(text(UNLOCK_S, 1, ("S", UNLOCKED)), op(-3),
                                                   text(UNLOCK_S, 1, ("S", LOCKED)), op(-1)))  # op 1 kind 8: paid
TITLE_ITEMS = [(2, [STOP_MUSIC, op(20), op(84, MONEY, ("B", SET), ("B", 0), ("I", 100))] + screen_switch(MAP)),  # (string, what fire runs)
               (LOAD_ITEM, [calc(MCUR_Y, SET, PMENU_Y), op(63, ("S", SLOTS), ("Z", False))]),
               (SOUND, [op(9, ("S", VOL_V), ("S", VOL_V), ("B", SET), ("B", 4)), text(VOLUME_S, 2, ("S", VOL_V)),
                        calc(MCUR_Y, SET, PMENU_Y), op(63, ("S", SOUND_SCR), ("Z", False))]),
               (BUY_ITEM, [calc(PAYITEM_V, SET, 1), op(21), op(23, ("S", PAYITEM_V)), text(PRICE_S, 4),
                           text(STATUS_S, 0, ("U", "")), UNLOCK_LINE,
                           calc(MCUR_Y, SET, PMENU_Y), op(63, ("S", PAY), ("Z", False))]),
               (MORE_GAMES, [op(22, ("U", "qqhome"))])]


def title_screen(w):
    items = [(MENU_X, MENU_Y + i * MENU_STEP, string) for i, (string, ops) in enumerate(TITLE_ITEMS)]
    actor(w, [(96, 120, 0)] + items + [(CURSOR_X, CURSOR_Y, 1, True)], link=TITLE, background=0)


def title_keys(w):
    last = MENU_Y + (len(TITLE_ITEMS) - 1) * MENU_STEP
    quick_slots(w, [
        (-1, False, script(calc(CURSOR_Y, SET, MENU_Y), MUSIC, *FADE_IN)),  # entered: the cursor on the first item, music
        ] + bounded_cursor(CURSOR_Y, MENU_Y, last, MENU_STEP) + [
        (FIRE, True, script(choice(CURSOR_Y, [(MENU_Y + i * MENU_STEP, ops) for i, (s, ops) in enumerate(TITLE_ITEMS)]))),
    ])


def map_screen(w):
    actor(w, link=MAP, shows_map=True, fill=None)


ENCOUNTERS = [op(124, ("S", 1), ("S", 0), ("S", 400)),  # troop 0, 400 in 1000
              op(125, ("B", 6)),                        # rolled every 6 tiles walked
              op(126, script(op(113, ("Z", True))))]    # the battle with the troop rolled


def map_keys(w):
    """Entered: fade in, the encounters; * or the left soft key opens the party menu over the map
    (on the press: the menu closes on the next)."""
    quick_slots(w, [(-1, False, script(*(FADE_IN + ENCOUNTERS))),
                    (STAR, False, script(*open_over(MENU))), (MENU_KEY, False, script(*open_over(MENU)))], started=True)


def if_compare(value, cmp, other, then):
    """Op 1 kind 5: if what an Instruction names compares (GE...) to what another names."""
    return if_(5, [value, ("B", 2), other, ("B", cmp)], then)


def menu_lines(first, lines):
    """Parts of a menu's lines from first on: (string, x, Instruction shown there or None)."""
    parts = []
    for i, (string, x, shown) in enumerate(lines):
        parts.append((PMENU_X, first + LINE * i, string))
        if shown is not None:
            parts.append((x, first + LINE * i, shown))
    return parts


def menu_keys(w, first, actions, more=()):
    """A menu's scripts, on the keys' press: the key that opened it is let go without a choice. Up and
    down move the cursor, fire runs the line's actions, * and the soft keys close it."""
    last = first + LINE * (len(actions) - 1)
    quick_slots(w, [(key, False, body) for key, release, body in bounded_cursor(MCUR_Y, first, last, LINE)] + [
        (FIRE, False, script(choice(MCUR_Y, [(first + LINE * i, a) for i, a in enumerate(actions)])))] +
        [(key, False, script(*CLOSE)) for key in (STAR, MENU_KEY, CANCEL)] + list(more))


def hero_text(stat):
    return ins(0, 0, 2, 0, 6 + stat)  # party member 0's stat as text


SLOT_0 = ins(1, 0, 0, 0, 0, mode=3, arg=HERO_V)  # party member 0's equipment slot 0 (HERO_V holds 0)
def slot_used(slot):
    return ins(2, 9, 0, slot)  # a save listed in <title>_saveInfo


def save_in(var):
    """Op 94: saves in the slot that var holds; the switch of the open menu is saved off."""
    return [switch(MENU_OPEN, False), op(94, ("S", var)), switch(MENU_OPEN, True)]


MENU_LINES = [(COMMANDS + 3, 150, ins(0, 1, 1, 0, mode=2)),   # Potion, how many
              (EQUIP, 170, ins(0, 1, 0, 0, mode=2)),          # Equip sword, how many in the bag
              (REMOVE, 0, None),
              (COMMANDS + 2, 150, ins(0, 0, 2, 0, 1, mode=1, arg=ONE_V)),  # Heal, its rank
              (TRAIN, 0, None)] + \
    [(SAVE + i, 110, ins(0, 9, 0, i + 1, 3)) for i in range(2)] + \
    [(LOAD + i, 110, ins(0, 9, 0, i + 1, 3)) for i in range(2)]  # the slots: the map saved on
MENU_ACTIONS = [[calc(ID_V, SET, POTION_ID), op(89, MEMBER, ITEM_BY_ID)],
                # equipping by name makes a sword: the one in the bag is taken out (op 88) first
                [if_more(ins(1, 1, 0, 0, mode=2), 0, [op(88, SWORD_REF, ("B", 1), ("I", 1)), op(85, SLOT_0, SWORD_REF)], [])],
                [op(86, SLOT_0, ("Z", True))],  # back into the bag
                [op(97, MEMBER, ("S", ONE_V), MEMBER)],
                [op(98, MEMBER, ("S", ONE_V))]] + \
    [[calc(SLOT_V, SET, i + 1)] + save_in(SLOT_V) for i in range(2)] + \
    [[if_test(slot_used(i + 1), [calc(SLOT_V, SET, i + 1), switch(MENU_OPEN, False), op(95, ("S", SLOT_V)), op(65, ("Z", False))])]
     for i in range(2)]


def slots_screen(w):
    """The title's Load: the two slots and the map each was saved on."""
    lines = [(LOAD + i, 110, ins(0, 9, 0, i + 1, 3)) for i in range(2)]
    actor(w, [(8, 8, -1, False, 3), (20, 20, LOAD_ITEM)] + menu_lines(PMENU_Y, lines) + [(MCUR_X, MCUR_Y, 1, True)],
          link=SLOTS, fill=None)


def slots_keys(w):
    """Fire on a used slot loads it (op 95) and shows the map screen (op 56); an empty one does nothing."""
    menu_keys(w, PMENU_Y, [[if_test(slot_used(i + 1), [STOP_MUSIC, calc(SLOT_V, SET, i + 1), op(95, ("S", SLOT_V)), op(56, ("S", MAP))])]
                           for i in range(2)])


def sound_screen(w):
    lines = [(VOLUME, 130, VOLUME_S), (MUSIC_OFF, 0, None), (MUSIC_ON, 0, None)]
    actor(w, [(8, 8, -1, False, 3), (20, 20, SOUND)] + menu_lines(PMENU_Y, lines) + [(MCUR_X, MCUR_Y, 1, True)],
          link=SOUND_SCR, fill=None)


def volume(kind, test, bound):
    """Left and right: the volume down or up by 20 (op 19 sets it from the variable; 0 is off)."""
    return script(if_var(VOL_V, test, bound, [calc(VOL_V, kind, 20), op(19, ("S", VOL_V)), text(VOLUME_S, 2, ("S", VOL_V))]))


def sound_keys(w):
    """The title's Sound: the volume with left and right, the music off (op 17) and on again (op 16)."""
    menu_keys(w, PMENU_Y, [[], [STOP_MUSIC], [MUSIC]], [(LEFT, False, volume(SUB, GT, 0)), (RIGHT, False, volume(ADD, LT, 100))])


def pay_screen(w):
    actor(w, [(8, 8, -1, False, 3), (20, 20, BUY_ITEM), (16, 40, PRICE_S, False, 4)] +
          menu_lines(180, [(SEND, 0, None)]) + [(20, 210, STATUS_S, False, 2), (20, 230, UNLOCK_S, False, 2), (PMENU_X - 14, 180, 1)],
          link=PAY, fill=None)


def pay_keys(w):
    """The payment: fire sends the order (op 24), waits while the message is sent (op 9 mode 6, the
    status: 0 sending, 1 sent, 2 failed), shows the result, the messages still to send (op 23, op 11)
    and whether the full game is unlocked (op 1 kind 8)."""
    send = [op(24), text(STATUS_S, 1, ("S", SENDING)),
            op(2, script(op(15, ("S", 1)), op(9, ("S", STATUS_V), ("S", STATUS_V), ("B", SET), ("B", 6)),
                         if_var(STATUS_V, NE, 0, [op(3)]), op(-2))),
            if_var(STATUS_V, EQ, 1, [text(STATUS_S, 1, ("S", PAID))], [text(STATUS_S, 1, ("S", FAILED))]),
            op(23, ("S", PAYITEM_V)), text(PRICE_S, 4), UNLOCK_LINE]
    quick_slots(w, [(FIRE, False, script(*send))] + [(key, False, script(*CLOSE)) for key in (STAR, MENU_KEY, CANCEL)])


def menu_screen(w):
    """The party menu over the map: the hero's name, level and stats, the money, the menu's lines."""
    status = [(8, 8, -1, False, 3), (20, 20, ins(0, 0, 2, 0, 0)),
              (130, 20, LABELS), (160, 20, hero_text(LV)),
              (20, 45, LABELS + 1), (60, 45, hero_text(HP)), (120, 45, LABELS + 2), (170, 45, hero_text(ATK)),
              (20, 65, LABELS + 3), (60, 65, hero_text(DEF)), (120, 65, LABELS + 4), (170, 65, hero_text(EXP)),
              (20, 85, LABELS + 5), (80, 85, ins(0, 8, 0, 0, 1))]
    actor(w, status + menu_lines(PMENU_Y, MENU_LINES) + [(MCUR_X, MCUR_Y, 1, True)], link=MENU, fill=None)


def menu_keys_(w):
    menu_keys(w, PMENU_Y, MENU_ACTIONS)


def price(row_var, slot):
    return ins(1, 6, 0, 0, slot, mode=1, arg=row_var)  # shop 0's row (in row_var): 1 item index, 2 buy, 3 sell price


def buy(row):
    """Buying: enough money (op 1), the price taken (op 84), the row's item added by its index (op 87)."""
    return [calc(ROW_V, SET, row), if_compare(MONEY, GE, price(ROW_V, 2), [
        op(84, MONEY, ("B", SUB), ("B", 3), price(ROW_V, 2)),
        op(9, ("S", ITEM_V), ("S", ITEM_V), ("B", SET), ("B", 3), price(ROW_V, 1)),
        op(87, ("Z", True), ITEM_IN_VAR, ("B", 0))])]


def sell(row):
    """Selling: one in the bag, removed (op 88), the sell price given (op 84)."""
    return [calc(ROW_V, SET, row), op(9, ("S", ITEM_V), ("S", ITEM_V), ("B", SET), ("B", 3), price(ROW_V, 1)),
            if_more(ins(1, 1, 2, ITEM_V, mode=2, literal=False), 0, [  # how many: kind 2, any item by index
                op(88, ITEM_IN_VAR, ("B", 1), ("I", 1)),
                op(84, MONEY, ("B", ADD), ("B", 3), price(ROW_V, 3))], [])]


SHOP_LINES = [(BUY, 170, ins(0, 6, 0, 0, 2, mode=1, arg=HERO_V)), (BUY + 1, 170, ins(0, 6, 0, 0, 2, mode=1, arg=ONE_V)),
              (BUY + 2, 170, ins(0, 6, 0, 0, 3, mode=1, arg=HERO_V)), (BUY + 3, 170, ins(0, 6, 0, 0, 3, mode=1, arg=ONE_V))]


def shop_screen(w):
    """The shop over the map: its rows (data.dat's NamedTable 0) with their prices, the money."""
    status = [(8, 8, -1, False, 3), (20, 20, SHOP_NAME), (20, 45, LABELS + 5), (80, 45, ins(0, 8, 0, 0, 1)),
              (20, 65, COMMANDS + 3), (100, 65, ins(0, 1, 1, 0, mode=2))]
    actor(w, status + menu_lines(PMENU_Y, SHOP_LINES) + [(MCUR_X, MCUR_Y, 1, True)], link=SHOP, fill=None)


def shop_keys(w):
    menu_keys(w, PMENU_Y, [buy(0), buy(1), sell(0), sell(1)])


def bounded_cursor(var, first, last, step=20):
    return [(UP, True, script(if_var(var, GT, first, [calc(var, SUB, step)]))),
            (DOWN, True, script(if_var(var, LT, last, [calc(var, ADD, step)])))]


def battle_screen(w):
    """The battle (linkIndex -1): the troop and the party with their HP, the hero's commands."""
    commands = [(BMENU_X, BMENU_Y + 20 * i, COMMANDS + i) for i in range(4)]
    hp = [(30, 150, ins(0, 0, 4, 0, HP, mode=1)), (150, 150, ins(0, 0, 2, 0, 6 + HP))]
    actor(w, commands + hp + [(BCUR_X, BCUR_Y, 1, True)], fill=0x202838)


def act(kind, foes, *more):
    """Op 118: the hero (HERO_V) acts: 0 attack, 1 skill, 3 item, on foes or heroes, the target chosen."""
    return op(118, ("Z", False), ("S", HERO_V), ("B", kind), ("Z", foes), ("Z", False), ("S", TARGET_V), *more)


WIN = [op(16, ("B", ME), ("B", 1), ("S", 0)), TEXT_BOX, say(VICTORY), add(HERO_EXP, 10), add(MONEY, 20),
       op(9, ("S", DROP_V), ("S", DROP_V), ("B", SET), ("B", 3), DROP_ITEM),
       op(87, ("Z", True), ins(1, 1, 0, DROP_V, literal=False), ("B", 0)), op(114)]
LOSE = [TEXT_BOX, say(DEFEAT)] + screen_switch(TITLE)


def battle_keys(w):
    """The cache QuickSlots: the battle's scripts. Fire takes the command, opens the target screen over
    the battle (the action waits there), then, unless it was cancelled, the enemy's turn and the ends."""
    last = BMENU_Y + 3 * 20
    # entered: the cursor on the first command, and keys held from the walk are let go first (op 15)
    quick_slots(w, [(-1, False, script(calc(BCUR_Y, SET, BMENU_Y), op(15, ("S", 10))))] + bounded_cursor(BCUR_Y, BMENU_Y, last) + [
        (FIRE, True, script(
            calc(CANCEL_V, SET, 0),
            choice(BCUR_Y, [(BMENU_Y, [act(0, True)]),
                            (BMENU_Y + 20, [calc(SKILL_V, SET, 0), act(1, True, ("S", SKILL_V))]),
                            (BMENU_Y + 40, [calc(SKILL_V, SET, 1), act(1, False, ("S", SKILL_V))]),
                            (BMENU_Y + 60, [if_more(POTIONS, 0, [act(3, False, POTION_REF)], [calc(CANCEL_V, SET, 1)])])]),
            if_var(CANCEL_V, EQ, 0, [op(120, ("Z", True)), op(63, ("S", TARGET), ("Z", False)), op(120, ("Z", False))]),
            if_var(CANCEL_V, EQ, 0, [
                if_test(ALL_ENEMIES_DOWN, WIN, [
                    op(117, ("S", ENEMY_V)), op(15, ("S", 1)),
                    if_test(ALL_HEROES_DOWN, LOSE)])])))])


def target_screen(w):
    actor(w, [(40, 40, CHOOSE, False, 2)], link=TARGET, fill=None)


def target_keys(w):
    """Over the battle: left and right choose the target (op 121), fire takes it (op 122), the right
    soft key cancels the action (op 119); both close the screen (op 65)."""
    quick_slots(w, [(LEFT, True, script(op(121, ("Z", False)))), (RIGHT, True, script(op(121, ("Z", True)))),
                    (FIRE, True, script(op(122), op(65, ("Z", False)))),
                    (CANCEL, True, script(op(119), calc(CANCEL_V, SET, 1), op(65, ("Z", False))))])


# The pages of the screens' parts: a frame (-1 none), a text zone (width, height, colour) drawn at once
PAGES = [(-1, (120, 20, 0xFFFFFF)),  # 0: a line of text
         (1, None),                  # 1: the text box
         (-1, (216, 48, 0xFFFFFF)),  # 2: the text box's text
         (10, None),                 # 3: the menus' panel
         (-1, (216, 100, 0xFFFFFF))] # 4: the payment's price text, several lines


def gsui_dat():
    w = W()
    w.S(len(PAGES))
    for frame, zone in PAGES:
        w.B(0).S(frame)
        w.Z(zone is not None).Z(False)  # a zone, no range
        if zone is not None:
            w.S(0).S(0).S(zone[0]).S(zone[1]).I(zone[2]).B(0)  # TextBox: x, y, width, height, colour, mode
    actor(w, [(4, 250, -1, False, 1), (12, 258, HELLO, False, 2)], fill=None)  # primary: the text box
    battle_screen(w)   # secondary: the battle
    battle_keys(w)     # the cache QuickSlots
    screens = [(title_screen, title_keys), (map_screen, map_keys), (target_screen, target_keys),
               (menu_screen, menu_keys_), (shop_screen, shop_keys), (slots_screen, slots_keys),
               (sound_screen, sound_keys), (pay_screen, pay_keys)]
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


# data.dat: the stats (MapData2), each: name, base formula, a pool (solid) stat, its least value, its cap
STATS = [("hp", "0", True, 0, "max"), ("max", "0", False, 0, "9999"), ("atk", "0", False, 0, "9999"),
         ("def", "0", False, 0, "9999"), ("exp", "0", False, 0, "99999"), ("lv", "0", False, 0, "99")]
HP, MAX, ATK, DEF, EXP, LV = range(6)
# the battle's formulas (StageData): 0 damage, 1 hit, 2 dodge, 3 parry, 4 critical, 5 a second blow,
# 6 a counter, 7-11 unused
FORMULAS = ["atk-g.def", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"]
HERO = dict(name="Hero", stand=3, stats=[60, 60, 12, 3, 0, 1], skills=[(0, 0, [0]), (1, 0, [1])])  # (table, row, flashes)
SLIME = dict(name="Slime", stand=4, stats=[30, 30, 9, 2, 0, 1], skills=[])
FIRE_SKILL, HEAL_SKILL = 0, 1  # the hero's skills
POTION = 0  # data.dat's item table 0, entry 0


def texts(w, *strings):
    """TextPair: four strings, the first the name."""
    for i in range(4):
        w.U(strings[i] if i < len(strings) else "")
    return w


def unit(w, u):
    """EntityDef: names, frames (param 0: the frame it stands in), how it attacks (mode 0: walks to
    the target, along a route of attackSteps steps), its stats and its skills (Action2)."""
    texts(w, u["name"]).S(0)
    w.Z(False).Z(False)                   # slots
    w.Z(True).S(u["stand"])               # params: 0, the standing frame
    for i in range(11):
        w.Z(False)
    w.B(0).B(0).Z(False).Z(False).B(1)    # attack mode 0, step 0; no walk frames; route mode 1
    w.U(u["name"]).U("").B(0).Z(False)
    w.B(len(u["stats"]))                  # its stats: pools by formula (kind 1), the others as numbers (kind 2)
    for i, v in enumerate(u["stats"]):
        if STATS[i][2]:
            w.B(1).Z(True).U(str(v))
        else:
            w.B(2).I(v)
    w.B(0).B(0)                           # ids, links
    w.B(len(u["skills"]))
    for table, row, flashes in u["skills"]:
        w.B(table).S(row).B(0).S(0).S(-1).S(-1).B(len(flashes))  # table, row, level 0, uses, no cast or motion
        for f in flashes:
            w.S(f)


def skill_row(w, name, formula, cost=0):
    """A skill's row (Definition): name, id, its formula, no status, elements or stats; Stage: no
    requirement, the points that raising the skill to this row costs, no items."""
    w.U(name).S(0).U(formula).Z(False).Z(False).Z(False)
    w.Z(False).B(0).S(cost).B(0)


def equipment(w, name, rank, stat, value, price):
    """Equipment2: names, rank (its id), no slots, stat modifiers (one: stat + value), kind, tier, price."""
    texts(w, name).S(rank)
    w.Z(False).Z(False).Z(False)
    w.Z(True).Z(True).B(1).B(stat).Z(False).Z(False).I(value)
    w.Z(False).Z(False).Z(False).Z(False)
    w.B(0).B(0).I(price).Z(True).Z(True)


def data_dat():
    w = W()
    w.B(len(STATS))    # MapData2: stat definitions
    for name, base, pool, least, cap in STATS:
        w.U(name).U(base).Z(pool).I(least).U(cap)
    w.B(0)             # strings
    w.B(1).B(0)        # flags: the equipment slots, slot 0 a weapon's (0)
    for i in range(12):  # Party: placements, no animation
        w.S(-1).S(-1).S(-1).S(-1)
    w.B(0)             # Party: one id list
    for i in range(8):  # ItemStats: each side's attack and return moves and its offsets, all -1
        w.S(-1)
    w.B(4).B(4)        # attackSteps, returnSteps: the steps of a walk to the target and back
    w.S(1)             # LevelData: the heroes
    unit(w, HERO)
    w.S(0).S(0).S(5).S(0)                 # 5 points to raise skills with
    w.B(1).B(1).S(0)                      # equipment slot 0 takes the bank's table 0, the swords
    w.B(0).S(0).B(0)                      # Header; indices
    w.B(1)             # NamedGroup: the bank of weapons, its table 0 the swords
    w.U("Weapons").B(1).U("Swords").S(1)
    equipment(w, "Sword", 1, ATK, 8, 50)
    w.B(0).B(0).Z(False).S(0).B(0).B(0).B(0)  # SkillTemplate: no requirement, no effects
    w.B(1)             # ChTable: the items (layer 1)
    w.U("Items").S(1)
    equipment(w, "Potion", POTION_ID, HP, 30, 10)  # heals 30 HP
    w.B(0).Z(True).Z(True).Z(True).Z(True).S(9).Z(False)  # Requirement: one unit, used up, stacks of 9
    w.B(0)             # ExtendedRecord
    w.S(0).S(0).S(0).S(0).S(0)
    w.S(1)             # Layout: the attack skills; Fire hits one enemy (level 2)
    texts(w, "Fire").S(0).Z(False).B(2).S(0).B(0).B(1).B(0)
    skill_row(w, "Fire", "atk*2-g.def")
    w.S(1)             # ObjectLayer: the healing skills; Heal, one hero (level 1), two ranks
    texts(w, "Heal").S(0).Z(False).B(1).S(0).B(0).B(2).B(1)  # targets: one hero (useSkill)
    skill_row(w, "Heal", "25")
    skill_row(w, "Heal", "40", 1)
    for table in range(4):  # Cluster, ListTable, triggers, links
        w.S(0)
    w.B(0)             # SpriteLink
    w.B(1)             # Extended: the bag, 8 slots of items (table 1)
    texts(w, "Bag").Z(False).B(2).S(0).S(1).S(8)  # holds weapons (layer 0) and items (layer 1)
    w.B(0)             # PanelBase
    w.B(1)             # NamedTable: the shop: buys at 100%, sells at 50%; its rows, the potion and the sword
    texts(w, "Shop").Z(False).S(1000).S(500).S(2)
    w.B(1).B(-1).B(-1).B(POTION)
    w.B(0).B(0).B(0).B(0)
    w.B(0).B(0).B(0)   # Trigger, dialogs, menus
    # StageData
    w.B(1).S(0)        # the party at a new game: hero 0
    w.I(15).I(0)       # critical: x1.5
    w.B(HP).S(10).S(10)
    for f in FORMULAS:
        w.U(f)
    w.S(1)             # CharacterDef count
    offsets = [w.tell()]
    unit(w, SLIME)     # the slime: drops a potion always, attacks a random hero
    w.B(1)
    w.B(1).B(1).B(-1).B(-1).B(POTION).S(1)
    w.S(1000).Z(False).Z(False)
    w.raw(script(op(118, ("Z", True), ("S", ENEMY_V), ("B", 0), ("Z", False), ("Z", True))))
    return w.buf, offsets


def hud_block(w):
    w.B(0)             # mode
    # the HP bars: cap and value stats, background and bar frames; heroes' (flipped) and enemies' (dead) places
    w.Z(False).B(MAX).B(HP).S(6).S(7).Z(True).S(-16).S(16).S(-16).S(16).Z(True).S(-16).S(16).S(-16).S(16)
    for i in range(2):
        w.Z(False).B(0).B(0).S(-1).S(-1).Z(False).S(0).S(0).S(0).S(0).Z(False).S(0).S(0).S(0).S(0)
    w.Z(False).S(0).S(0).S(0).S(0).S(0).S(0)         # status bar
    w.S(0).S(0).B(0).S(0).S(0).S(0).S(0).S(0).S(0).S(0)  # panel (Stats)
    w.Z(False).S(0).Z(False).S(0).S(0).Z(False).S(0).S(0)  # menu panel


def fight_dat():
    w = W()
    w.S(0)             # battle screens
    w.S(1)             # hero pools: one hero, on the right
    w.S(170).S(110).B(0)
    w.S(1)             # enemy pools: one enemy, on the left
    w.S(50).S(110).B(0)
    hud_block(w)
    w.S(1)             # troops
    offsets = [w.tell()]
    w.B(1).S(0)        # troop 0: a slime
    w.S(0)             # no scheduled scripts
    return w.buf, offsets


def flash_dat():
    """The skills' flashes: 0 Fire, 1 Heal. Each draws its frame on the target for 10 ticks and
    applies the skill at tick 5 (event 5); a skill without a flash does nothing."""
    w = W().S(2)
    for frame in (5, 8):
        w.S(2)
        w.S(0).S(10).B(1).B(0).S(10).S(frame).B(1).B(1).B(1).S(0).S(0)
        w.S(5).S(1).B(1).B(5).S(1)
    return w.buf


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
    for name in ("bmg0", "me0"):  # the title's music and a won battle's: MIDI files with no notes
        save(name + ".mid", b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", 4) + b"\x00\xff\x2f\x00")
    save("i0.png", png(2 * TILE, TILE, [(40, 140, 60), (120, 120, 120)]))  # FLOOR, WALL
    data, maps = map_dat()
    save("map.dat", data)
    save("title.dat", title_dat())
    save("build.dat", W().S(0).buf)
    npc = W().S(3)  # the characters: a frame standing and walking in the 4 directions
    for frame in (0, 2, 9):  # the player, the elder, the shopkeeper
        npc.S(8)
        for pose in range(8):
            npc.Z(True).S(frame)
    save("npc.dat", npc.buf)
    save("flash.dat", flash_dat())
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
