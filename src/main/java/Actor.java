/*
 * Loads a screen layer from a data stream and paints it. Painting goes in this order: a fill
 * colour, linked front actors, a cached level view, the map, a list of parts drawn in a stored
 * order, and finally linked back actors on top. Front and back links are fixed-size arrays of
 * screen ids used as stacks: -1 marks an empty slot, and the add and pop methods keep entries
 * packed from index 0. The level view lives in a static cache shared by every Actor, so
 * refreshCache must run before paint for the drawn level to match this actor's mapIndex. read must
 * run before paint, getPart or resetParts, since it allocates the parts and their order.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 월드 액터(Actor) 클래스.
 * 좌표, 오브젝트 목록(GameObject[]), 링크 참조(frontLinks/backLinks) 등을 보유.
 */
public final class Actor {
    /**
     * Group id used by findBackTarget as a fallback; -1 selects the global quick slots instead and
     * also makes paint call MapView.paint.
     */
    private short linkIndex;
    private boolean showsMap;
    /**
     * Read by other actors' paint: a back-linked actor with this false makes the root actor skip
     * its own content.
     */
    private boolean visible = true;
    /**
     * When set, paint fills a screen-sized rectangle at the camera offset with fillColor before
     * anything else.
     */
    private boolean filled;
    private int fillColor;
    private short mapIndex;
    /**
     * When true, offsetX and offsetY are keys into FlagStore; when false they are used directly as
     * pixel offsets.
     */
    private boolean hasOffset;
    private short offsetX = 0;
    private short offsetY = 0;
    private GameObject[] parts;
    /**
     * Constructing with init true gives 5 front and 10 back slots; otherwise both stay empty
     * arrays, so the add methods do nothing.
     */
    public short[] frontLinks = new short[0];
    public short[] backLinks = new short[0];

    /**
     * Full-screen clip passed to cachedView.render; reset each time refreshCache loads a level.
     */
    private static Rect clipRect = new Rect();
    private static Level cachedView;  // 캐시된 레벨
    /**
     * Indices into parts in draw order, one per part, read right after the parts themselves.
     */
    private short[] partOrder;  // 객체 인덱스 순서 배열

    // =====================================================================
    // 생성자
    // =====================================================================
    public Actor(boolean init) {
        // Only init true allocates link storage and marks every slot empty with -1.
        if (init) {
            this.frontLinks = new short[5];
            this.backLinks = new short[10];
            this.clearFrontLinks();
            this.clearBackLinks();
        }
    }

    // =====================================================================
    // 배면 링크 관련 메서드
    // =====================================================================

    /** 배면 링크가 존재하는지 확인 */
    public final boolean hasBackLinks() {
        // Relies on the stack being packed: if slot 0 is empty, no later slot holds a link.
        if (this.backLinks[0] != -1) {
            return true;
        }
        return false;
    }

    /** 마지막 배면 링크의 그룹을 반환하고, 없으면 자신의 linkIndex 그룹을 반환 */
    public final QuickSlots findBackTarget() {
        // Counts leading filled slots, stopping at the first -1 or the array end, which gives the
        // stack depth. Example: backLinks {3, 7, -1, ...} gives count 2 and looks up group 7.
        int count;
        for (count = 0;
                count < this.backLinks.length && this.backLinks[count] != -1;
                ++count) {
            // 비어 있는 칸을 찾음
        }
        // With no back links, or when the top link has no group, control falls through to the
        // linkIndex fallback below.
        QuickSlots result = (count == 0) ? null
                : EventData.getGroup(this.backLinks[count - 1]);
        if (result != null) {
            return result;
        }
        if (this.linkIndex == -1) {
            return EventData.quickSlots;
        }
        return EventData.getGroup(this.linkIndex);
    }

    /** 앞 링크 초기화 (값은 -1로 채움) */
    public final void clearFrontLinks() {
        for (int i = 0; i < this.frontLinks.length; ++i) {
            this.frontLinks[i] = -1;
        }
    }

    /** 배면 링크 초기화 (값은 -1로 채움) */
    public final void clearBackLinks() {
        for (int i = 0; i < this.backLinks.length; ++i) {
            this.backLinks[i] = -1;
        }
    }

    /** 앞 링크 스택에서 최근 항목 1개 제거 */
    public final void popFrontLink() {
        // Scans from the end so the most recently added id, the last filled slot, is cleared; an
        // all-empty stack is left unchanged.
        int i = this.frontLinks.length - 1;
        while (i >= 0) {
            if (this.frontLinks[i] != -1) {
                this.frontLinks[i] = -1;
                return;
            }
            --i;
        }
    }

    /** 배면 링크 스택에서 최근 항목 1개 제거 */
    public final void popBackLink() {
        int i = this.backLinks.length - 1;
        while (i >= 0) {
            if (this.backLinks[i] != -1) {
                this.backLinks[i] = -1;
                return;
            }
            --i;
        }
    }

    /** 앞 링크(전면) 스택에 빈 칸에 새 참조 추가 */
    public final void addFrontLink(int val) {
        // Fills the first empty slot; when every slot is taken the value is dropped. The int is
        // narrowed to short.
        for (int i = 0; i < this.frontLinks.length; ++i) {
            if (this.frontLinks[i] == -1) {
                this.frontLinks[i] = (short) val;
                return;
            }
        }
    }

    /** 배면 링크 스택에 빈 칸에 새 참조 추가 */
    public final void addBackLink(int val) {
        for (int i = 0; i < this.backLinks.length; ++i) {
            if (this.backLinks[i] == -1) {
                this.backLinks[i] = (short) val;
                return;
            }
        }
    }

    /** 배면 링크 스택의 가장 마지막 항목을 주어진 값으로 변경 */
    public final void setLastBackLink(int val) {
        // Replaces the top of the stack; if the stack is empty the loop finds nothing and slot 0
        // receives the value, so it acts as a push.
        int i = this.backLinks.length - 1;
        while (i >= 0) {
            if (this.backLinks[i] != -1) {
                this.backLinks[i] = (short) val;
                return;
            }
            --i;
        }
        this.backLinks[0] = (short) val;
    }

    // =====================================================================
    // 외곽선 상태 조회
    // =====================================================================
    public final boolean showsMap() {
        return this.showsMap;
    }

    // =====================================================================
    // 파일 읽기
    // =====================================================================

    public final void read(DataInputStream stream) throws IOException {
        // Field order here is the stream layout; fillColor and the two offsets are present only
        // when their preceding boolean is true.
        this.linkIndex = stream.readShort();
        this.showsMap = stream.readBoolean();
        this.visible = stream.readBoolean();
        this.filled = stream.readBoolean();
        if (this.filled) {
            this.fillColor = stream.readInt();
        }
        this.mapIndex = stream.readShort();
        this.hasOffset = stream.readBoolean();
        if (this.hasOffset) {
            this.offsetX = stream.readShort();
            this.offsetY = stream.readShort();
        }

        short count = stream.readShort();
        // Each part is created and then loaded in turn from the same stream, so all part data
        // precedes the order table.
        this.parts = new GameObject[count];
        for (int i = 0; i < count; ++i) {
            this.parts[i] = new GameObject(-1);
            this.parts[i].load(stream);
        }

        // The order table holds one short per part; paint uses its values as indices into parts.
        this.partOrder = new short[count];
        for (int i = 0; i < this.partOrder.length; ++i) {
            this.partOrder[i] = stream.readShort();
        }
    }

    // =====================================================================
    // 부품 접근/리셋
    // =====================================================================

    /**
     * 인덱스에 해당하는 GameObject 반환.
     * 범위를 벗어나면 null 반환.
     */
    public final GameObject getPart(int idx) {
        // Returns null for negative or too-large indices rather than throwing.
        boolean valid = idx >= 0 && idx < this.parts.length;
        if (valid) {
            return this.parts[idx];
        }
        return null;
    }

    /**
     * 모든 부품을 초기 상태로 리셋.
     */
    public final void resetParts() {
        // Requires read to have run; parts stays null before that.
        for (int i = 0; i < this.parts.length; ++i) {
            this.parts[i].reset();
        }
    }

    // =====================================================================
    // 배면 링크 드로잉 (private 헬퍼)
    // =====================================================================

    /**
     * startIdx부터 배면 링크의 Actor를 찾아 paint(g, x, y, false)를 호출.
     */
    private void paintBackLinks(Graphics g, int x, int y, int startIdx) {
        // Draws back links from startIdx up to the first empty slot, each as a non-root so their
        // own links are not followed; ids with no screen are skipped.
        for (int i = startIdx;
                i < this.backLinks.length
                && this.backLinks[i] != -1;
                ++i) {
            Actor linked = GameMain.screens.getSet(this.backLinks[i]);
            if (linked != null) {
                linked.paint(g, x, y, false);
            }
        }
    }

    // =====================================================================
    // 지도 뷰 캐시 새로고침
    // =====================================================================

    /**
     * 캐시된 Level과 mapIndex가 일치하지 않으면 캐시를 새로 로드.
     * mapIndex가 범위 밖이면 캐시를 비운다.
     */
    public final void refreshCache() {
        // mapIndex 유효성 검사
        if (this.mapIndex >= 0
                && this.mapIndex < GameMain.mapScene.getMapCount()) {
            // 캐시가 없거나 레벨이 다른 경우 새로 로드
            if (cachedView == null
                    || cachedView.getLayer() != this.mapIndex) {
                // Reloads only when the cached layer differs, so actors sharing a mapIndex reuse
                // one load; the fresh level has its objects cleared and is repopulated by
                // EventData.
                cachedView =
                        GameMain.mapScene.loadMap(
                                this.mapIndex, false);
                cachedView.clearObjects();
                EventData.loadLevel(cachedView, false);
                clipRect.set(0, 0,
                        GameMain.screenWidth,
                        GameMain.screenHeight);
            }
        } else {
            // An out-of-range mapIndex empties the shared cache for every actor, not just this
            // one.
            cachedView = null;
        }
    }

    // =====================================================================
    // 메인 드로잉 메서드
    // =====================================================================

    /**
     * Actor 렌더링 메인 메서드.
     *
     * @param g       Graphics 컨텍스트
     * @param offsetX X 오프셋 (카메라 이동)
     * @param offsetY Y 오프셋 (카메라 이동)
     * @param isRoot  최상위 호출 여부 (링크 드로잉 제어)
     */
    public final void paint(Graphics g, int offsetX, int offsetY, boolean isRoot) {
        // ────────────────────────────────────────────────────────────────
        // 배면 링크 분기
        // isRoot==true 이면 뒤에서부터 visible이 false인 첫 번째 backLinks 인덱스 탐색
        // 발견되면 그 인덱스부터 paintBackLinks() 호출 후 즉시 return
        // ────────────────────────────────────────────────────────────────
        if (isRoot) {
            // Searches from the top of the back stack for the highest slot whose actor is hidden.
            // Example: links {4, 9, -1, ...} with screen 9 hidden gives index 1, so only screen 9
            // is painted. This actor's own fill, front links and parts are then skipped.
            int visbIdx = -1;
            for (int i = this.backLinks.length - 1; i >= 0; --i) {
                if (this.backLinks[i] != -1) {
                    Actor linked =
                            GameMain.screens.getSet(
                                    this.backLinks[i]);
                    if (!linked.visible) {
                        visbIdx = i;
                        break;
                    }
                }
            }
            if (visbIdx != -1) {
                paintBackLinks(g, offsetX, offsetY, visbIdx);
                return;
            }
        }

        // ────────────────────────────────────────────────────────────────
        // 오프셋 계산
        // hasOffset==true 이면 FlagStore.getValue() 적용
        // ────────────────────────────────────────────────────────────────
        int x = offsetX
                + (this.hasOffset
                ? FlagStore.getValue(this.offsetX)
                : this.offsetX);
        // x and y add this actor's offset to the camera offset. With hasOffset false the stored
        // shorts are pixels, so offsetX 12 shifts by 12; with it true they are FlagStore keys.
        int y = offsetY
                + (this.hasOffset
                ? FlagStore.getValue(this.offsetY)
                : this.offsetY);

        // ────────────────────────────────────────────────────────────────
        // fillColor로 화면 영역 채우기
        // ────────────────────────────────────────────────────────────────
        if (this.filled) {
            g.setColor(this.fillColor);
            // The fill uses the camera offset, not x and y, so it ignores this actor's own offset.
            g.fillRect(offsetX, offsetY,
                    GameMain.screenWidth,
                    GameMain.screenHeight);
        }

        // ────────────────────────────────────────────────────────────────
        // frontLinks 역순 드로잉 (isRoot일 때만)
        // Actor가 null이 아닌 경우만 paint 호출
        // ────────────────────────────────────────────────────────────────
        if (isRoot) {
            // Front links are painted from the top of the stack downward, before the level view
            // and parts, so this actor's content draws over them.
            for (int i = this.frontLinks.length - 1; i >= 0; --i) {
                if (this.frontLinks[i] == -1) {
                    continue;
                }
                Actor front =
                        GameMain.screens.getSet(
                                this.frontLinks[i]);
                if (front != null) {
                    front.paint(g, offsetX, offsetY, false);
                }
            }
        }

        // ────────────────────────────────────────────────────────────────
        // 캐시된 레벨 뷰 그리기
        // mapIndex가 유효 범위 내이고 캐시가 있으면 해당 Level 렌더링
        // ────────────────────────────────────────────────────────────────
        if (this.mapIndex >= 0
                && this.mapIndex < GameMain.mapScene.getMapCount()) {
            // Draws whatever level the shared cache holds, checking only that one is loaded; a
            // black screen-sized rectangle is cleared under it first.
            if (cachedView != null) {
                g.setColor(Color.BLACK.getArgb());
                g.fillRect(x, y,
                        GameMain.screenWidth,
                        GameMain.screenHeight);
                cachedView.render(g, clipRect, x, y);
            }
        }

        // ────────────────────────────────────────────────────────────────
        // 지도 그리기
        // showsMap == true 이면 GameState.render() 호출
        // ────────────────────────────────────────────────────────────────
        if (this.showsMap) {
            GameState.render(g, x, y,
                    GameMain.screenWidth,
                    GameMain.screenHeight);
        }

        // ────────────────────────────────────────────────────────────────
        // linkIndex == -1 일 때만 MapView.paint() 호출
        // ────────────────────────────────────────────────────────────────
        if (this.linkIndex == -1) {
            // Only actors without a group link draw MapView, and they draw it at the camera
            // offset.
            MapView.paint(g, offsetX, offsetY,
                    GameMain.screenWidth,
                    GameMain.screenHeight);
        }

        // ────────────────────────────────────────────────────────────────
        // 각 부품(GameObject) 그리기
        // partOrder 순서대로 순회, visible 체크 후 그리기
        // 그린 뒤 clip 영역 복원
        // ────────────────────────────────────────────────────────────────
        for (int p = 0; p < this.parts.length; ++p) {
            // partOrder decides draw order, so later entries appear on top; the part's type id
            // selects the page that supplies limits and draw data.
            GameObject part = this.parts[this.partOrder[p]];
            TargetSelector elem =
                    GameMain.screens.pages[part.getTypeId()];

            // 부품별 원점 계산
            int ex = x
                    + part.getX(part.isActive())
                    - elem.getLeftLimit();
            // Part origin is the screen x plus the part position minus the page's left limit.
            // Example: x 10, part x 50, left limit 20 gives ex 40; ey is computed the same way.
            int ey = y
                    + part.getY(part.isActive())
                    - elem.getTopLimit();

            if (part.isVisible()) {
                // saved and activated both start as the current clip; activated is replaced only
                // when the part narrows the clip, and saved is reapplied after drawing.
                ClipRect saved = DrawUtil.clipRect;
                ClipRect activated = DrawUtil.clipRect;
                if (part.hasExtra()) {
                    // The extra rectangle is placed at the unshifted position (ex plus left limit)
                    // and intersected with the current clip, so a part can only narrow it.
                    Rect r = GameUtil.intersectRect(saved, ex + elem.getLeftLimit()
                            + part.getRectLeft(part.hasExtra()), ey + elem.getTopLimit()
                            + part.getRectTop(part.hasExtra()), part.getRectWidth(part.hasExtra()),
                            part.getRectHeight(part.hasExtra()));
                    g.setClip(r.x, r.y, r.width, r.height);
                    activated = new ClipRect(g.getClipX(),
                            g.getClipY(), g.getClipWidth(),
                            g.getClipHeight());
                }
                // Range and zone drawing wait while a frame sequence is still running, as reported
                // by isFinished of the part's cache.
                boolean canDrawCond = true;
                if (part.cache != null) {
                    short rawId = elem.getTargetId();
                    if (FrameTable.isValid(rawId)) {
                        int boundionW = FrameTable.getPartX(rawId);
                        int realX = FrameTable.getPartY(rawId);
                        int boundionH = FrameTable.getPartWidth(rawId);
                        int realY = FrameTable.getPartHeight(rawId);
                        // Centres the sequence on the origin: x is ex minus half the width minus
                        // the frame table's x offset. Example: ex 100, width 40, x offset 5 gives
                        // 75.
                        FrameTable.drawSequenceFrame(g, rawId, part.cache,
                                ex - boundionH / 2 - boundionW, ey - realY / 2 - realX);
                        canDrawCond = part.cache.isFinished();
                    }
                }

                // Sprite 그리기 (화면 크기의 절반만큼 원점을 옮김)
                if (part.sprite != null) {
                    LayerRenderer layer = elem.getTarget();
                    if (layer != null) {
                        short sw = GameMain.screenWidth;
                        short sh = GameMain.screenHeight;
                        // The sprite is drawn through the page's renderer with the origin shifted
                        // up and left by half the screen size.
                        layer.paintCell(g, part.sprite, ex - sw / 2,
                                ey - sh / 2, false);
                    }
                }

                // Range 그리기 (값의 출처 종류에 따라 값을 구함)
                if (elem.hasRange && canDrawCond) {
                    Box cov = elem.zone;
                    // The number is drawn at the part origin plus the zone offset, clipped by
                    // activated.
                    int rx = ex + elem.zone.offsetX;
                    int ry = ey + elem.zone.offsetY;
                    ActionState source = part.actor;
                    if (FrameTable.isValid(cov.frameId) && source != null) {
                        int value;
                        // Source kind 0 asks the extra object for the value, kind 1 reads a
                        // FlagStore entry, and any other kind draws nothing.
                        switch (source.kind) {
                            case 0:
                                value = source.extra.resolveValue(false);
                                FrameTable.drawNumber(g, cov.frameId, cov.align, cov.showPlus,
                                        value, activated, source.cache, rx, ry);
                                break;
                            case 1:
                                value = FlagStore.getValue(source.value);
                                FrameTable.drawNumber(g, cov.frameId, cov.align, cov.showPlus,
                                        value, activated, source.cache, rx, ry);
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Zone 그리기
                if (elem.hasZone && canDrawCond) {
                    elem.shape.draw(g, activated,
                            part, ex + elem.shape.boxX, ey + elem.shape.boxY);
                }

                // Restores the clip saved before this part so one part's narrowing does not carry
                // over to the next.
                saved.applyClip(g);
            }
        }

        // isRoot==true 이면 마지막에 배면 링크를 처음부터 그림
        if (isRoot) {
            // Back links are painted last, from the bottom of the stack, so they sit above
            // everything else.
            paintBackLinks(g, offsetX, offsetY, 0);
        }
    }

}
