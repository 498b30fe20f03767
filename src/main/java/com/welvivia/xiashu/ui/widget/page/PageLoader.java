package com.welvivia.xiashu.ui.widget.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.welvivia.xiashu.model.bean.BookRecordBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.ScreenUtils;
import com.welvivia.xiashu.utils.StringUtils;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The reader's engine: holds the chapter list, opens the current chapter, splits its text into
 * pages for the view's size and the text settings, turns pages and chapters, and draws a page
 * (chapter title, text, time, battery and page progress) onto the PageView's bitmaps.
 * Subclasses give the chapter list and the chapter texts, and fetch what is missing.
 */
public abstract class PageLoader {
    private static final String TAG = "PageLoader";

    /** The chapter's text is not there yet; the listener is asked to fetch it. */
    public static final int STATUS_LOADING = 1;
    /** The chapter's pages are ready. */
    public static final int STATUS_FINISH = 2;
    /** The chapter's text could not be read. */
    public static final int STATUS_ERROR = 3;
    /** The chapter has no text. */
    public static final int STATUS_EMPTY = 4;
    /** The book has no chapter. */
    public static final int STATUS_CATEGORY_EMPTY = 5;

    private static final int NIGHT_FONT_COLOR = 0xFF666666;
    private static final int NIGHT_BG_COLOR = 0xFF000000;

    public interface OnPageChangeListener {
        /** The chapter shown is now the one at pos. */
        void onChapterChange(int pos);

        /** Fetch these chapters' texts (the chapters around the one read). */
        void requestChapters(List<TxtChapter> requestChapters);

        /** Fetch these chapters' texts now: the chapter being opened is among them. */
        void requestRandChapters(List<TxtChapter> requestChapters);

        /** The chapter list is ready. */
        void onCategoryFinish(List<TxtChapter> chapters);

        /** The chapter shown has count pages. */
        void onPageCountChange(int count);

        /** The page shown is the one at pos in its chapter. */
        void onPageChange(int pos);
    }

    /** A page: its lines, the first titleLines of them the chapter title; a line ending "\n" ends a paragraph. */
    private static class TxtPage {
        final List<String> lines;
        final int titleLines;

        TxtPage(List<String> lines, int titleLines) {
            this.lines = lines;
            this.titleLines = titleLines;
        }
    }

    protected ShujiaBookBean mCollBook;
    protected List<TxtChapter> mChapterList = new ArrayList<>();
    protected boolean isChapterListPrepare;
    protected OnPageChangeListener mPageChangeListener;
    protected int mStatus = STATUS_LOADING;
    protected int mCurChapterPos;
    /** A chapter source is locked: chapters are fetched again even when cached. */
    protected boolean resLock;

    private final PageView mPageView;
    private final ReadSettingManager mSettingManager = ReadSettingManager.getInstance();
    private boolean isChapterOpen;
    private List<String> mParagraphs = new ArrayList<>();
    private List<TxtPage> mPageList = new ArrayList<>();
    private int mCurPagePos;

    // the state before the last page turn, brought back by pageCancel()
    private int mCancelChapterPos;
    private int mCancelPagePos;
    private int mCancelStatus;
    private List<String> mCancelParagraphs;
    private List<TxtPage> mCancelPageList;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTitleInterval;
    private int mParaInterval;
    private final int mMarginWidth = ScreenUtils.dpToPx(16);
    private final int mMarginHeight = ScreenUtils.dpToPx(28);
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private int mBatteryLevel = 100;

    /**
     * Opens at the chapter of the book's reading record (the first one when there is none).
     */
    public PageLoader(PageView pageView, ShujiaBookBean collBook) {
        this(pageView, collBook, recordChapterPos(collBook));
    }

    public PageLoader(PageView pageView, ShujiaBookBean collBook, int chapterPos) {
        mPageView = pageView;
        mCollBook = collBook;
        mCurChapterPos = Math.max(chapterPos, 0);
        mPageStyle = mSettingManager.getPageStyle();
        isNightMode = mSettingManager.getNightMode();
        mTipPaint.setTextSize(ScreenUtils.dpToPx(12));
        mTitlePaint.setFakeBoldText(true);
        setTypeface(mSettingManager.getTextFont());
        setTextMetrics(mSettingManager.getTextSize(), mSettingManager.getTextInteVal());
        setColors();
        mPageView.setPageMode(mSettingManager.getPageMode());
        mPageView.setPageLoader(this);
    }

    private static int recordChapterPos(ShujiaBookBean collBook) {
        BookRecordBean record = BookRepository.getInstance().getBookRecord(collBook._id);
        return record == null ? 0 : record.getReaded();
    }

    /** Builds mChapterList from the book, sets isChapterListPrepare, tells the listener and opens the chapter. */
    public abstract void refreshChapterList();

    /** The chapter's text, or null when it is not there. */
    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    protected abstract boolean hasChapterData(TxtChapter chapter);

    /** Fetches the current chapter again. */
    public abstract void loadAgainCurrentChapter(int pos);

    /** Fetches the current chapter and the next. */
    public abstract void loadOnlyCurrentChapter(int pos);

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setResLock(boolean resLock) {
        this.resLock = resLock;
    }

    public List<TxtChapter> getChapterCategory() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public int getPagePos() {
        return mCurPagePos;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public boolean isChapterOpen() {
        return isChapterOpen;
    }

    /**
     * The text of the page shown (title and paragraphs, a paragraph a line), "" when it has none.
     */
    public String getCurPageText() {
        TxtPage page = getCurPage();
        if (page == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String line : page.lines) {
            text.append(line);
        }
        return text.toString().trim();
    }

    // ---------------------------------------------------------------- opening chapters

    /**
     * Opens the current chapter at its first page; called again when its text has arrived.
     * from tells who opened it (logged).
     */
    public void openChapter(String from) {
        LogUtil.e(TAG, "===openChapter=== " + from + " pos:" + mCurChapterPos);
        isChapterOpen = true;
        if (!isChapterListPrepare) {
            mPageView.drawCurPage();
            return;
        }
        if (mChapterList.isEmpty()) {
            mStatus = STATUS_CATEGORY_EMPTY;
            mPageView.drawCurPage();
            return;
        }
        mCurChapterPos = Math.max(0, Math.min(mCurChapterPos, mChapterList.size() - 1));
        mCurPagePos = 0;
        if (parseCurChapter()) {
            parseNextChapterFile();
        }
        chapterChanged();
        mPageView.drawCurPage();
    }

    public void skipToChapter(int pos) {
        mCurChapterPos = pos;
        openChapter("skipToChapter");
    }

    public boolean skipPreChapter() {
        if (!isChapterListPrepare || mCurChapterPos <= 0) {
            return false;
        }
        parsePrevChapter();
        mCurPagePos = 0;
        chapterChanged();
        mPageView.drawCurPage();
        return true;
    }

    public boolean skipNextChapter() {
        if (!isChapterListPrepare || mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        parseNextChapter();
        mCurPagePos = 0;
        chapterChanged();
        mPageView.drawCurPage();
        return true;
    }

    /** Loads the chapter before the current one and makes it current. */
    boolean parsePrevChapter() {
        mCurChapterPos--;
        return loadChapter();
    }

    /** Loads the current chapter. */
    boolean parseCurChapter() {
        return loadChapter();
    }

    /** Loads the chapter after the current one and makes it current. */
    boolean parseNextChapter() {
        mCurChapterPos++;
        return loadChapter();
    }

    /** Whether the chapter after the current one has its text. */
    boolean parseNextChapterFile() {
        int next = mCurChapterPos + 1;
        return next < mChapterList.size() && hasChapterData(mChapterList.get(next));
    }

    /**
     * Reads the current chapter and splits it into pages; sets mStatus. False when there is no
     * text to show.
     */
    private boolean loadChapter() {
        TxtChapter chapter = mChapterList.get(mCurChapterPos);
        mParagraphs = new ArrayList<>();
        mPageList = new ArrayList<>();
        if (!hasChapterData(chapter)) {
            mStatus = STATUS_LOADING;
            return false;
        }
        try (BufferedReader reader = getChapterReader(chapter)) {
            if (reader == null) {
                mStatus = STATUS_LOADING;
                return false;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
                if (!line.isEmpty()) {
                    mParagraphs.add(line);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "===loadChapter=== " + e);
            mStatus = STATUS_ERROR;
            return false;
        }
        if (mParagraphs.isEmpty()) {
            mStatus = STATUS_EMPTY;
            return false;
        }
        mPageList = splitPages(chapter.title, mParagraphs);
        mStatus = STATUS_FINISH;
        return true;
    }

    private void chapterChanged() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onChapterChange(mCurChapterPos);
            mPageChangeListener.onPageCountChange(mPageList.size());
            mPageChangeListener.onPageChange(mCurPagePos);
        }
    }

    // ---------------------------------------------------------------- page turns (from PageView)

    private boolean canTurnPage() {
        return isChapterListPrepare && isChapterOpen && !mChapterList.isEmpty() && mVisibleWidth > 0;
    }

    /** Turns to the previous page, into the previous chapter at its last page. */
    boolean prev() {
        if (!canTurnPage()) {
            return false;
        }
        if (mStatus == STATUS_FINISH && mCurPagePos > 0) {
            keepForCancel();
            mCurPagePos--;
            pageChanged();
            return true;
        }
        if (mCurChapterPos <= 0) {
            return false;
        }
        keepForCancel();
        parsePrevChapter();
        mCurPagePos = Math.max(mPageList.size() - 1, 0);
        chapterChanged();
        return true;
    }

    /** Turns to the next page, into the next chapter at its first page. */
    boolean next() {
        if (!canTurnPage()) {
            return false;
        }
        if (mStatus == STATUS_FINISH && mCurPagePos < mPageList.size() - 1) {
            keepForCancel();
            mCurPagePos++;
            pageChanged();
            return true;
        }
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        keepForCancel();
        parseNextChapter();
        mCurPagePos = 0;
        chapterChanged();
        return true;
    }

    /** Undoes the last page turn (the finger went back). */
    void pageCancel() {
        boolean chapterBack = mCancelChapterPos != mCurChapterPos;
        mCurChapterPos = mCancelChapterPos;
        mCurPagePos = mCancelPagePos;
        mStatus = mCancelStatus;
        mParagraphs = mCancelParagraphs;
        mPageList = mCancelPageList;
        if (chapterBack) {
            chapterChanged();
        } else {
            pageChanged();
        }
    }

    private void keepForCancel() {
        mCancelChapterPos = mCurChapterPos;
        mCancelPagePos = mCurPagePos;
        mCancelStatus = mStatus;
        mCancelParagraphs = mParagraphs;
        mCancelPageList = mPageList;
    }

    private void pageChanged() {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageChange(mCurPagePos);
        }
    }

    // ---------------------------------------------------------------- settings

    /** The text size in px (kept in the settings). */
    public void setTextSize(int textSize) {
        mSettingManager.setTextSize(textSize);
        setTextMetrics(textSize, mSettingManager.getTextInteVal());
        repage();
    }

    /** The gap between lines in dp. */
    public void setTextInterval(int textInterval) {
        setTextMetrics(mTextSize, textInterval);
        repage();
    }

    /** "xitong" (the system font), "yhjt" (sans serif) or "fmsn" (serif). */
    public void setTextFont(String font) {
        setTypeface(font);
        repage();
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        setColors();
        mPageView.drawCurPage();
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        setColors();
        mPageView.drawCurPage();
    }

    public void setPageMode(PageMode pageMode) {
        mPageView.setPageMode(pageMode);
        mPageView.drawCurPage();
    }

    /** The battery level 0..100 shown at the bottom. */
    public void updateBattery(int level) {
        mBatteryLevel = level;
        mPageView.drawCurPage();
    }

    /** Redraws the time shown at the bottom. */
    public void updateTime() {
        mPageView.drawCurPage();
    }

    private void setTextMetrics(int textSize, int textInterval) {
        mTextSize = textSize;
        mTitleSize = textSize + ScreenUtils.dpToPx(4);
        mTextInterval = ScreenUtils.dpToPx(textInterval);
        mTitleInterval = mTextInterval;
        mParaInterval = mTextInterval + textSize / 2;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void setTypeface(String font) {
        Typeface typeface = Typeface.DEFAULT;
        if ("yhjt".equals(font)) {
            typeface = Typeface.SANS_SERIF;
        } else if ("fmsn".equals(font)) {
            typeface = Typeface.SERIF;
        }
        mTextPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(typeface);
    }

    private void setColors() {
        int fontColor = isNightMode ? NIGHT_FONT_COLOR : mPageStyle.getFontColor();
        mTextPaint.setColor(fontColor);
        mTitlePaint.setColor(fontColor);
        mTipPaint.setColor(fontColor);
        mTipPaint.setAlpha(160);
    }

    /** Splits the current chapter again (new size or text settings), staying at the page in the same proportion. */
    private void repage() {
        if (mStatus == STATUS_FINISH) {
            float at = mPageList.isEmpty() ? 0 : (float) mCurPagePos / mPageList.size();
            mPageList = splitPages(mChapterList.get(mCurChapterPos).title, mParagraphs);
            mCurPagePos = Math.min((int) (at * mPageList.size()), Math.max(mPageList.size() - 1, 0));
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageCountChange(mPageList.size());
                mPageChangeListener.onPageChange(mCurPagePos);
            }
        }
        mPageView.drawCurPage();
    }

    // ---------------------------------------------------------------- pages and drawing

    /** The view's size in px (from PageView). */
    void prepareDisplay(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        mVisibleWidth = width - mMarginWidth * 2;
        mVisibleHeight = height - mMarginHeight * 2;
        repage();
    }

    /**
     * Breaks the title and paragraphs into lines of the visible width, and the lines into pages of
     * the visible height; the measures here are those drawPage uses.
     */
    private List<TxtPage> splitPages(String title, List<String> paragraphs) {
        List<TxtPage> pages = new ArrayList<>();
        if (mVisibleWidth <= 0 || mVisibleHeight <= 0) {
            return pages;
        }
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        int rest = mVisibleHeight;
        for (int i = -1; i < paragraphs.size(); i++) {
            boolean isTitle = i < 0;
            String para = isTitle ? (title == null ? "" : title) : "\u3000\u3000" + paragraphs.get(i);
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            int size = isTitle ? mTitleSize : mTextSize;
            while (para.length() > 0) {
                if (rest < size) {
                    pages.add(new TxtPage(lines, titleLines));
                    lines = new ArrayList<>();
                    titleLines = 0;
                    rest = mVisibleHeight;
                }
                int count = Math.max(paint.breakText(para, true, mVisibleWidth, null), 1);
                String line = para.substring(0, count);
                para = para.substring(count);
                rest -= size + (isTitle ? mTitleInterval : mTextInterval);
                if (para.isEmpty()) {
                    line += "\n";
                    rest -= isTitle ? mTitleSize : mParaInterval;
                }
                lines.add(line);
                if (isTitle) {
                    titleLines++;
                }
            }
        }
        if (!lines.isEmpty()) {
            pages.add(new TxtPage(lines, titleLines));
        }
        return pages;
    }

    private TxtPage getCurPage() {
        if (mStatus != STATUS_FINISH || mCurPagePos >= mPageList.size()) {
            return null;
        }
        return mPageList.get(mCurPagePos);
    }

    /** Draws the current page onto the bitmap. */
    void drawPage(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(isNightMode ? NIGHT_BG_COLOR : mPageStyle.getBgColor());
        float tipBaseline = mMarginHeight / 2f + mTipPaint.getTextSize() / 2;
        float bottomBaseline = mDisplayHeight - mMarginHeight / 2f + mTipPaint.getTextSize() / 2;

        // top: the chapter's title (the book's while there is no chapter)
        String tip = mCollBook.title;
        if (isChapterListPrepare && mCurChapterPos < mChapterList.size()) {
            tip = mChapterList.get(mCurChapterPos).title;
        }
        if (tip != null) {
            canvas.drawText(tip, mMarginWidth, tipBaseline, mTipPaint);
        }

        // bottom: time and battery at the left, the page's progress at the right
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time + "  电量 " + mBatteryLevel + "%", mMarginWidth, bottomBaseline, mTipPaint);
        TxtPage page = getCurPage();
        if (page != null) {
            String progress = (mCurPagePos + 1) + "/" + mPageList.size();
            canvas.drawText(progress, mDisplayWidth - mMarginWidth - mTipPaint.measureText(progress),
                    bottomBaseline, mTipPaint);
        }

        if (page == null) {
            String msg;
            if (!isChapterListPrepare) {
                msg = "正在加载目录...";
            } else {
                switch (mStatus) {
                    case STATUS_ERROR:
                        msg = "加载失败";
                        break;
                    case STATUS_EMPTY:
                        msg = "文章内容为空";
                        break;
                    case STATUS_CATEGORY_EMPTY:
                        msg = "目录列表为空";
                        break;
                    default:
                        msg = "正在拼命加载中...";
                        break;
                }
            }
            canvas.drawText(msg, (mDisplayWidth - mTextPaint.measureText(msg)) / 2,
                    mDisplayHeight / 2f, mTextPaint);
            return;
        }

        float y = mMarginHeight;
        for (int i = 0; i < page.lines.size(); i++) {
            String line = page.lines.get(i);
            boolean isTitle = i < page.titleLines;
            boolean paraEnd = line.endsWith("\n");
            if (paraEnd) {
                line = line.substring(0, line.length() - 1);
            }
            y += isTitle ? mTitleSize : mTextSize;
            canvas.drawText(line, mMarginWidth, y, isTitle ? mTitlePaint : mTextPaint);
            y += isTitle ? mTitleInterval : mTextInterval;
            if (paraEnd) {
                y += isTitle ? mTitleSize : mParaInterval;
            }
        }
    }

    // ---------------------------------------------------------------- reading record

    /**
     * Saves the reading record (the chapter read, now) and, for a book on the shelf, its read
     * chapter and time.
     */
    public void saveRecord() {
        if (!isChapterListPrepare || mChapterList.isEmpty()) {
            return;
        }
        long now = StringUtils.getSecondTimestamp();
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook._id);
        record.setBookTitle(mCollBook.title);
        record.setBookCover(mCollBook.cover);
        record.setBookAuthor(mCollBook.author);
        record.setBookIntro(mCollBook.shortIntro);
        record.setReaded(mCurChapterPos);
        record.setHasnew(mCollBook.hasnew);
        record.setIsLocal(mCollBook.isLocal);
        record.setLastReadTime(now);
        try {
            record.setLastUpdate(Long.parseLong(mCollBook.lastUpdate));
        } catch (NumberFormatException e) {
            record.setLastUpdate(0);
        }
        BookRepository repository = BookRepository.getInstance();
        repository.saveBookRecord(record);

        ShujiaBookBean shelfBook = repository.getCollBook(mCollBook._id);
        if (shelfBook != null) {
            shelfBook.setReaded(mCurChapterPos);
            shelfBook.setLastReadTime(now);
            repository.saveCollBook(shelfBook);
        }
    }
}
