import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 타일 그래픽 클래스.
 * <p>
 * 프레임 테이블과 스프라이트 테이블을 불러오고, 타일 렌더링과 크기/오프셋 조회를 담당한다.
 */
public final class TileMap2 {

    /** 프레임 데이터 (5바이트/레코드: ID[2], offsetX[1], offsetY[1], flags[1]) */
    private static byte[] frameTable;

    /** 스프라이트 데이터 (7바이트/레코드: ID[2], offsetX[2], offsetY[2], flags[1]) */
    private static byte[] spriteTable;

    /**
     * Indices below frameCount address frameTable. Indices from frameCount up to frameCount +
     * spriteCount - 1 address spriteTable. For example, with frameCount 100, index 103 is sprite
     * record 3 at byte 21.
     */
    private static short frameCount;
    private static short spriteCount;

    /** 너비/높이 교환 비트마스크 (0x04) */
    private static int flipMask = 4;

    /**
     * 타일 1개를 Graphics에 렌더링한다.
     * <p>
     * 프레임 테이블(index &lt; frameCount) 또는 스프라이트 테이블(index &ge; frameCount)에서
     * 타일 데이터를 조회하여, SpriteFrame2 직접 렌더링 또는 이미지 슬라이스+회전/반전 렌더링을 수행한다.
     * flags == -1인 경우 SpriteFrame2로 위임한다.
     *
     * @param g         렌더링 대상 Graphics
     * @param index     타일 인덱스 (frameCount 미만이면 프레임, 이상이면 스프라이트)
     * @param x         화면 X 좌표
     * @param y         화면 Y 좌표
     * @param rotation  방향 정수 (0이면 회전 없음, 그 외에는 DrawUtil 회전 테이블 적용)
     * @param flipped   0보다 크면 이미지 필터를 적용
     */
    public static void drawTile(Graphics g, int index, int x, int y, int rotation, int flipped) {
        // 타일 데이터 변수 초기화
        int frameID = 0;
        int offsetX = 0;
        int offsetY = 0;
        byte flags = 0;

        // 프레임 테이블 vs 스프라이트 테이블 분기
        if (index >= 0 && index < frameCount) {
            // 프레임 테이블 사용
            int base = index * 5;
            // The high byte keeps its sign and the low byte is masked, so bytes 0x01 0x2C give
            // 300. Frame offsets are single signed bytes (-128..127), while sprite offsets are
            // signed 16-bit values.
            frameID = frameTable[base] << 8 | frameTable[base + 1] & 0xFF;
            offsetX = frameTable[base + 2];
            offsetY = frameTable[base + 3];
            flags = frameTable[base + 4];
        } else {
            // 스프라이트 테이블 사용
            int spriteIdx = index - frameCount;
            // An index outside both tables falls through with frameID 0, zero offsets and flags 0.
            if (spriteIdx >= 0 && spriteIdx < spriteCount) {
                int base = spriteIdx * 7;
                frameID = spriteTable[base] << 8 | spriteTable[base + 1] & 0xFF;
                offsetX = spriteTable[base + 2] << 8 | spriteTable[base + 3] & 0xFF;
                offsetY = spriteTable[base + 4] << 8 | spriteTable[base + 5] & 0xFF;
                flags = spriteTable[base + 6];
            }
        }

        // flags == -1 → SpriteFrame2 직접 렌더링
        if (flags == -1) {
            SpriteFrame2 sf = SpriteFrame2.create(frameID);
            sf.draw(g, x + offsetX, y + offsetY);
            return;
        }

        // 이미지 로드
        Image[] images = ImageCache.images;
        TileInfo ti = TileInfo.lookup(frameID);
        // An image id outside the cache draws nothing.
        if (ti.imageId < 0 || ti.imageId >= images.length) {
            return;
        }

        // Images are loaded into the shared cache on first use.
        if (images[ti.imageId] == null) {
            images[ti.imageId] = ImageCache.loadImage(ti.imageId);
        }

        Image img = images[ti.imageId];

        // 이미지 필터 적용
        if (DrawUtil.enabled) {
            if (flipped > 0) {
                img = DrawUtil.identity(img);
                if (img == null) return;
            }

            if (rotation == 0) {
                // 회전 없는 경우 (단순 슬라이스 렌더링)
                if (img.getWidth() == ti.getFrameW() && img.getHeight() == ti.getFrameH() && flags == 0) {
                    g.drawImage(img, x + offsetX, y + offsetY, 0);
                } else {
                    DrawUtil.transform(g, img,
                        ti.getFrameX(), ti.getFrameY(),
                        ti.getFrameW(), ti.getFrameH(),
                        flags,
                        x + offsetX, y + offsetY,
                        0);
                }
            } else {
                // 회전 테이블 기반 수동 변환 드로잉
                ActorPosition pos = new ActorPosition();
                ActorPosition pos1 = pos;
                int rot = rotation;
                byte flags1 = flags;
                int ofsY = offsetY;
                int ofsX = offsetX;
                TileInfo ti1 = ti;

                int frameW = ti1.getFrameW();
                int frameH = ti1.getFrameH();

                ActorPosition pos2 = pos1;
                int h2 = frameH;
                int w2 = frameW;
                int oy = ofsY;
                int ox = ofsX;
                int rot2 = rot;
                byte flags2 = flags1;

                int posX = ox;
                int posY = oy;

                int w = w2;
                int h = h2;
                // The swap bit transposes the frame's footprint, so width and height trade places.
                if ((flags2 & flipMask) != 0) {
                    w = h2;
                    h = w2;
                }

                // Each rotation recomputes the offset so the tile stays in its cell. In case 2, ox
                // 2 and w 16 give posX -18. In case 1, posX stays ox and posY becomes -(oy + h).
                switch (rot2) {
                    case 1: {
                        int tx = -(ox + w);
                        posX = -(tx + w);
                        posY = -(oy + h);
                        break;
                    }
                    case 2:
                        posX = -(ox + w);
                        break;
                    case 3:
                        posX = -(ox + w);
                        posY = -(oy + h);
                        break;
                    case 4: {
                        int tx = -(ox + w);
                        int ty = -(oy + h);
                        posY = -(tx + w);
                        posX = -(ty + h);
                        break;
                    }
                    case 5:
                        posX = -(oy + h);
                        posY = ox;
                        break;
                    case 6: {
                        int ty = -(oy + h);
                        posY = -(ox + w);
                        posX = -(ty + h);
                        break;
                    }
                    case 7: {
                        int tx = -(ox + w);
                        posX = -(oy + h);
                        posY = tx;
                        break;
                    }
                    default:
                        break;
                }

                // Positions are truncated to short.
                ActorPosition.setX(pos2, (short) posX);
                ActorPosition.setY(pos2, (short) posY);
                // The table is indexed by flags and then rotation. Flags are non-negative here
                // because -1 returned earlier.
                ActorPosition.setState(pos1, DrawUtil.rotations[flags1][rotation]);
                DrawUtil.transform(g, img,
                    ti.getFrameX(), ti.getFrameY(),
                    ti.getFrameW(), ti.getFrameH(),
                    ActorPosition.getState(pos),
                    x + ActorPosition.getX(pos),
                    y + ActorPosition.getY(pos),
                    0);
            }
        }
    }

    /**
     * drawTile()과 같은 테이블 조회 로직으로 offsetX를 반환한다.
     *
     * @param index 타일 인덱스
     * @return offsetX 값 (조회 실패 시 0)
     */
    public static int getOffsetX(int index) {
        // Uses the same decoding as drawTile, and returns 0 for an index outside both tables.
        int result = 0;
        if (index >= 0 && index < frameCount) {
            int base = index * 5;
            result = frameTable[base + 2];
        } else {
            int spriteIdx = index - frameCount;
            if (spriteIdx >= 0 && spriteIdx < spriteCount) {
                int base = spriteIdx * 7;
                result = spriteTable[base + 2] << 8 | spriteTable[base + 3] & 0xFF;
            }
        }
        return result;
    }

    /**
     * drawTile()과 같은 테이블 조회 로직으로 offsetY를 반환한다.
     *
     * @param index 타일 인덱스
     * @return offsetY 값 (조회 실패 시 0)
     */
    public static int getOffsetY(int index) {
        int result = 0;
        if (index >= 0 && index < frameCount) {
            int base = index * 5;
            result = frameTable[base + 3];
        } else {
            int spriteIdx = index - frameCount;
            if (spriteIdx >= 0 && spriteIdx < spriteCount) {
                int base = spriteIdx * 7;
                result = spriteTable[base + 4] << 8 | spriteTable[base + 5] & 0xFF;
            }
        }
        return result;
    }

    /**
     * 타일의 너비를 반환한다.
     * <p>
     * flags에 교환 비트가 있으면 높이를 반환한다.
     * flags == -1인 경우 SpriteFrame2로 위임한다.
     *
     * @param index     타일 인덱스
     * @return 타일의 너비
     */
    public static int getTileWidth(int index) {
        // An index outside both tables measures frame 0.
        int frameID = 0;
        byte flags = 0;

        if (index >= 0 && index < frameCount) {
            int base = index * 5;
            frameID = frameTable[base] << 8 | frameTable[base + 1] & 0xFF;
            flags = frameTable[base + 4];
        } else {
            int spriteIdx = index - frameCount;
            if (spriteIdx >= 0 && spriteIdx < spriteCount) {
                int base = spriteIdx * 7;
                frameID = spriteTable[base] << 8 | spriteTable[base + 1] & 0xFF;
                flags = spriteTable[base + 6];
            }
        }

        if (flags == -1) {
            SpriteFrame2 sf = SpriteFrame2.create(frameID);
            return sf.getWidth();
        }

        TileInfo ti = TileInfo.lookup(frameID);
        if ((flags & flipMask) != 0) {
            return ti.getFrameH();
        }
        return ti.getFrameW();
    }

    /**
     * 타일의 높이를 반환한다.
     * <p>
     * flags에 교환 비트가 있으면 너비를 반환한다.
     * flags == -1인 경우 SpriteFrame2로 위임한다.
     *
     * @param index     타일 인덱스
     * @return 타일의 높이
     */
    public static int getTileHeight(int index) {
        int frameID = 0;
        byte flags = 0;

        if (index >= 0 && index < frameCount) {
            int base = index * 5;
            frameID = frameTable[base] << 8 | frameTable[base + 1] & 0xFF;
            flags = frameTable[base + 4];
        } else {
            int spriteIdx = index - frameCount;
            if (spriteIdx >= 0 && spriteIdx < spriteCount) {
                int base = spriteIdx * 7;
                frameID = spriteTable[base] << 8 | spriteTable[base + 1] & 0xFF;
                flags = spriteTable[base + 6];
            }
        }

        if (flags == -1) {
            SpriteFrame2 sf = SpriteFrame2.create(frameID);
            return sf.getHeight();
        }

        TileInfo ti = TileInfo.lookup(frameID);
        if ((flags & flipMask) != 0) {
            return ti.getFrameW();
        }
        return ti.getFrameH();
    }

    /**
     * DataInputStream에서 프레임 테이블과 스프라이트 테이블을 불러온다.
     * <p>
     * frameCount(short)와 frameTable(byte[])를 읽은 후,
     * spriteCount(short)와 spriteTable(byte[])를 읽는다.
     *
     * @param dis DataInputStream
     * @throws IOException 입출력 오류 발생 시
     */
    public static void load(DataInputStream dis) throws IOException {
        // 프레임 테이블 불러오기
        frameCount = dis.readShort();
        // The frame table must be read before the sprite table. A negative count throws
        // NegativeArraySizeException, and a short stream makes readFully throw EOFException.
        frameTable = new byte[frameCount * 5];
        dis.readFully(frameTable, 0, frameTable.length);

        // 스프라이트 테이블 불러오기
        spriteCount = dis.readShort();
        spriteTable = new byte[spriteCount * 7];
        dis.readFully(spriteTable, 0, spriteTable.length);
    }
}
