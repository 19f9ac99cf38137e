#!/usr/bin/env python3
"""Writes the game's data files into src/main/resources, in their plainest working form.

Each file is written field by field in the order its reader in src/main/java reads it
(../shared/DATA.md has the layouts): B byte, S short, I int, Z boolean, U modified UTF-8.
Run from anywhere: python3 data/make_data.py
"""
import os
import struct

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


STRINGS = ["Program"]  # event.dat's string table; 0 is the title screen's text
HEADER = 275236  # the map file's and the saves' check value (GameUtil.checkHeader)


def afc_dat():
    w = W()
    w.S(0)             # image count
    w.S(0).S(0)        # TileInfo: byte and short source rectangles
    w.S(0)             # FrameTable: frames
    w.S(0)             # ShapeData: shapes
    w.S(0).S(0)        # TileMap2: clips
    w.S(0)             # SpriteFrame2: colour rectangles
    return w.buf


def map_dat():
    w = W()
    w.I(HEADER)
    w.S(0)             # maps
    return w.buf, []


def title_dat():
    return W().B(16).S(0).buf  # tile size; TileTable: tiles


def event_dat():
    w = W()
    w.S(0)             # switches
    w.S(0)             # variables
    w.S(len(STRINGS))  # strings
    for text in STRINGS:
        w.U(text)
    # the player's spawn: map, x, y, then its animation (id, loops, move route, Triple)
    w.S(0).S(0).S(0)
    w.S(0).B(0)
    w.B(0).B(0).Z(False).Z(False).S(0)   # Command: direction, param, repeat, skip, n steps
    w.B(0).B(0).B(0)                     # Triple
    w.S(0)             # scenes
    w.S(0)             # maps' event blocks
    return w.buf, []


def comevent_dat():
    return W().S(0).buf, []


def actor(w, texts=()):
    """A screen (Actor.read): filled, with a part for each (x, y, string) of texts."""
    w.S(-1)            # linkIndex: the cache QuickSlots
    w.Z(False)         # outlined
    w.Z(True)          # visible
    w.Z(True).I(0x183060)  # filled, fill colour
    w.S(-1)            # mapIndex
    w.Z(False)         # offset
    w.S(len(texts))    # parts (GameObject.load) on page 0, the text page
    for x, y, string in texts:
        w.S(0).Z(True).B(0).Z(False).S(x).S(y).Z(False)
        w.B(1).S(string)   # the zone's text: a string of event.dat
    for i in range(len(texts)):
        w.S(i)         # drawing order


def quick_slots(w):
    """A screen's key scripts (QuickSlots.load): none."""
    w.Z(False).S(0).B(0)


def gsui_dat():
    w = W()
    w.S(1)             # pages: 0 draws a text zone, white, all at once
    w.B(0).S(-1)       # no frame
    w.Z(True).Z(False)  # a zone, no range
    w.S(0).S(0).S(120).S(20).I(0xFFFFFF).B(0)  # TextBox: x, y, width, height, colour, mode
    actor(w)           # primary
    actor(w)           # secondary
    quick_slots(w)     # the cache QuickSlots
    screens = 1
    w.S(screens)
    offsets = []
    for i in range(screens):
        offsets.append(w.tell())
        actor(w, [(96, 150, 0)])  # screen 0: the title
    quick = []
    for i in range(screens):
        quick.append(w.tell())
        quick_slots(w)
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
    data, maps = map_dat()
    save("map.dat", data)
    save("title.dat", title_dat())
    save("build.dat", W().S(0).buf)
    save("npc.dat", W().S(0).buf)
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
