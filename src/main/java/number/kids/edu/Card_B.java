/*
 * Card viewer for the number cards that adds two per-page modes to the base card screen: counting,
 * held as a page index in curPageIdxWhenFun0Click, and line mode, held in curPageIdxWhenFunClick,
 * each -1 when off. The per-card buttons change these indices and call notifyDataSetChanged, so
 * CardView_OtherProc1 rebuilds each view with the matching image folder and icons. ProcDrawFun
 * then sets the puzzle/pen button, the gallery's isEnabled flag and the trace view from that
 * state. Speech paths and the puzzle's CardType are chosen from the same indices.
 */
package number.kids.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import my.card.lib.EcoGallery.EcoGalleryAdapterView;
import my.card.lib.common.FlipAnimation;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.lite.Card;

public class Card_B extends Card {

    boolean isClickBtnAB = false;

    /**
     * Trace-pen toggle; while true the draw view takes strokes and the gallery is disabled. It is
     * cleared whenever counting is switched on or off.
     */
    boolean isMyDrawEnabled2 = false;
    View.OnClickListener ABBtnClick = null,
            CountBtnClick = null,
            CountImageClick = null,
            MyCardClick = null,
            DrawBtnClick = null;

    /**
     * -1 means counting is off; any other value is the one page where it is on.
     */
    int curPageIdxWhenFun0Click = -1;// 數數按鈕點擊的頁數


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void Init() {
        gv.AdditionCardsCount = 0;
        gv.objPromoMgr.isSupportDrawPen = true;//畫線功能

        gv.objAppData.isFirstLangSelectable = false;//無第一語言選單

        HasProVersion = false;//無正式版
        // The flags are set before super.Init() so the base setup runs with them; the menu is
        // changed only after it.
        super.Init();


        myCardMenu.setLang1Enabled(false);//功能表無第一語言選單
    }

    @Override
    public void ProcEvent() {
        super.ProcEvent();

        g.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                // Moving to another page drops counting for good, so a later return finds it off;
                // reselecting the counted page keeps it but turns the pen off.
                if (curPageIdxWhenFun0Click != position) {

                    isMyDrawEnabled = false;
                    curPageIdxWhenFun0Click = -1;
                } else {
                    isMyDrawEnabled = true;
                    isMyDrawEnabled2 = false;
                }
                GallerySelected_Ad.onItemSelected(parent, view, position, id);
                ProcDrawFun();
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });

        ABBtnClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);

                int CurPageIndex = g.getSelectedItemPosition();
                // First press pins line mode to this page and a second press turns it off; the
                // refresh lets CardView_OtherProc1 switch between line_a/cards_c and
                // line_b/cards_a.
                if (curPageIdxWhenFunClick == -1)
                    curPageIdxWhenFunClick = CurPageIndex;
                else
                    curPageIdxWhenFunClick = -1;
                ((my.card.lib.activity.Card.ViewAdapter) g.getAdapter()).notifyDataSetChanged();
                myDrawView.Clear();
            }
        };
        MyCardClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In count mode a card tap replays speech, which GetSpeech1FilePath points at the
                // counting folder.
                if (curPageIdxWhenFun0Click == -1)
                    CardClick.onClick(v);
                else
                    ibtnCardSpeech1.performClick();
            }
        };
        CountBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isMyDrawEnabled = true;
                FlipAnimation flipAnimation = new FlipAnimation(getContext(), g, g);
                flipAnimation.setOnAnimation1Listener(new FlipAnimation.OnAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                        ibFun2.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd() {
                        // The mode changes at the flip's midpoint, so the rebuilt views show on
                        // the turned card. Example: on page 3 with the index at -1 it becomes 3;
                        // pressing again on page 3 sets it back to -1.
                        int CurPageIndex = g.getSelectedItemPosition();
                        if (CurPageIndex == curPageIdxWhenFun0Click) {//再按一次 關閉
                            curPageIdxWhenFun0Click = -1;
                            isMyDrawEnabled = false;
                        } else {//開啟
                            curPageIdxWhenFun0Click = CurPageIndex;
                            isMyDrawEnabled = true;
                        }

                        if (isMyDrawEnabled)
                            ibFun2.setVisibility(View.VISIBLE);
                        else {
                            ibFun2_1.clearAnimation();
                            ibFun2_1.setVisibility(View.INVISIBLE);
                            ibFun2.setVisibility(View.INVISIBLE);
                        }

                        isMyDrawEnabled2 = false;
                        ((my.card.lib.activity.Card.ViewAdapter) g.getAdapter()).notifyDataSetChanged();

                        ProcDrawFun();
                    }
                });
                flipAnimation.setOnAnimation2Listener(new FlipAnimation.OnAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        // Speech plays only after the mode change above, so it uses the counting
                        // path when counting was just switched on.
                        ibtnCardSpeech1.performClick();
                    }
                });
                flipAnimation.flipCard();
            }
        };
        DrawBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int CurPageIndex = g.getSelectedItemPosition();
                // Turning the pen on or opening the puzzle needs CheckPuzzleRunOrNot to allow this
                // page; a press while the pen is on skips the check.
                if (!isMyDrawEnabled2 && !CheckPuzzleRunOrNot(CurPageIndex)) {
                    return;
                }
                // In count mode this button opens the puzzle instead of toggling the pen.
                if (curPageIdxWhenFun0Click != -1)//圈選
                    PuzzleBtnClick.onClick(ibtnPuzzle);
                else {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_Fun_ONPEN);
                    isMyDrawEnabled2 = !isMyDrawEnabled2;
                    ProcDrawFun();
                }

            }
        };
        ibtnPuzzle.setOnClickListener(DrawBtnClick);
    }

    /**
     * 取語音檔路徑 重載
     *
     * @param intIndex 第幾張
     * @return 返回需要播放的語音檔路徑
     */
    @Override
    public String GetSpeech1FilePath(int intIndex) {
        String ss = super.GetSpeech1FilePath(intIndex);
        if (curPageIdxWhenFun0Click != -1) {
            // Keeps only the third '/'-separated part of the base path, e.g. a/b/07.mp3 gives
            // CateID/<count folder>/07.mp3; a path with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            ss = this.gv.CateID + "/" + getString(R.string.SpeechCountFilePath) + "/" + ss.split("/")[2];
        }
        return ss;
    }

    public void ProcDrawFun() {
        // States are checked in priority order: counting, then pen on, then pen off; only pen on
        // clears g.isEnabled.
        ibFun2.setVisibility(View.INVISIBLE);
        if (curPageIdxWhenFun0Click != -1)//圈選
        {
            ibFun2.setVisibility(View.VISIBLE);
            ibtnPuzzle.setImageResource(R.drawable.puzzle);
            g.isEnabled = true;
        } else if (isMyDrawEnabled2) {

            ibtnPuzzle.setImageResource(R.drawable.pen_on);
            g.isEnabled = false;
        } else {
            ibtnPuzzle.setImageResource(R.drawable.pen_off);
            g.isEnabled = true;
        }
        // The trace is wiped on every call, and the view accepts drawing only while the pen is on,
        // in blue at the TracePenWidth width.
        if (myDrawView != null) {
            myDrawView.Clear();
            myDrawView.setEnabled(isMyDrawEnabled2);
            if (isMyDrawEnabled2) {
                myDrawView.setPaintColor(Color.BLUE);
                myDrawView.setLineStyle(getString(R.string.TracePenWidth));
            }
        }

    }

    @Override
    public void StartActivityForResult_Puzzle(Intent ii, Bundle bundle, int type) {
        isClickPuzzle = true;
        // Counting wins: if both indices are set the puzzle gets "b".
        String cardType = "a";
        if (curPageIdxWhenFun0Click != -1) {
            cardType = "b";
        } else if (curPageIdxWhenFunClick != -1) {
            cardType = "c";
        }
        bundle.putString("CardType", cardType);

        ii.putExtras(bundle);
        ii.setClass(this, Puzzle_C.class);

        startActivity(ii);
    }

    @Override
    public void StartActivity_Collection(Intent ii) {
        ii.setClass(this, Coll_A1.class);
        // Opened for a result with request code 2.
        startActivityForResult(ii, 2);


    }

    @Override
    public void UpdateFunBar(int idx) {
        super.UpdateFunBar(idx);
        ProcDrawFun();

    }

    /**
     * 初始化各元件 顯示狀況
     *
     * @param TargetIdx current Idx
     * @param TV        card view
     */
    @Override
    public void CardView_OtherProc1(int TargetIdx, View TV) {
        // Any exception, such as a record without a '|' field, leaves the view as set up so far.
        try {

            // Field 1 of the '|'-separated card record marks a word card with Y; card 0 counts as
            // one too.
            String ss = aryCardsData[TargetIdx].split("\\|")[1];
            ImageButton ibnFun1 = TV.findViewById(R.id.ibFun1);
            final ImageButton ibnFun0 = TV.findViewById(R.id.ibFun0);
            ibnFun0.setVisibility(View.VISIBLE);
            ibnFun1.setVisibility(View.VISIBLE);
            ibFun2.setVisibility(View.INVISIBLE);

            ibnFun1.setOnClickListener(ABBtnClick);
            ibnFun0.setOnClickListener(CountBtnClick);
            ibnFun0.setImageResource(R.drawable.count);
            // Folder defaults to cards_a, becomes cards_c in line mode and cards_b on the counted
            // word card, and is written to the shared CardImagePath at the end.
            String TargetPath = "cards_a";

            TV.findViewById(R.id.ivCard).setOnClickListener(MyCardClick);
            isShowFirstWord = true;
            isShowSecondWord = true;
            if (curPageIdxWhenFunClick != -1) {
                ibnFun1.setImageResource(R.drawable.line_a);
                TargetPath = "cards_c";
            } else
                ibnFun1.setImageResource(R.drawable.line_b);


            if (ss.equalsIgnoreCase("Y") || TargetIdx == 0) {//字卡

                if (curPageIdxWhenFun0Click == TargetIdx) {//圈選
                    ibnFun1.setVisibility(View.INVISIBLE);
                    ibFun2.setVisibility(View.VISIBLE);
                    // CardImagePath is set to cards_a just to load the icon drawn over the circle
                    // at 0.8 on the count button.
                    gv.objAppData.CardImagePath = "cards_a";
                    Bitmap IconImage = gv.objAppData.getCardBitmap(null, TargetIdx);

                    Bitmap CircleImage = BitmapFactory.decodeResource(getResources(), R.drawable.circle);
                    ibnFun0.setImageBitmap(MyTools.OverlayTwoBitmaps(CircleImage, IconImage, 0.8f));
                    TargetPath = "cards_b";
                    isShowFirstWord = true;
                    isShowSecondWord = true;
                }
            }
            // Counting is offered only for cards 1 to 20, the same 20 cards Puzzle_C uses.
            if ((TargetIdx == 0 || TargetIdx > 20)) {
                ibnFun0.setVisibility(View.INVISIBLE);
            }
            gv.objAppData.CardImagePath = TargetPath;


        } catch (Exception ex) {
        }

    }

    @Override
    public Bitmap GetCardImage(int intPageIdx) {
        // No folder is passed here; the image depends on the shared CardImagePath, which
        // CardView_OtherProc1 sets per card.
        return gv.objAppData.getCardBitmap(null, intPageIdx);
    }
}
