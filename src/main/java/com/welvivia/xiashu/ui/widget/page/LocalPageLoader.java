package com.welvivia.xiashu.ui.widget.page;

import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a local book from its own file (the path kept as the book's cover): the text, UTF-8 or
 * else GBK, split into chapters at its headings, or into parts of PART_SIZE characters when it has
 * none. The chapters are kept as the book's chapter list, which the chapter screen (目录) shows.
 */
public class LocalPageLoader extends PageLoader {

    private static final String TAG = "LocalPageLoader";
    /** A heading line: 第, a number in Chinese or Arabic numerals, 章/回/节/卷 and a short title. */
    private static final Pattern HEADING = Pattern.compile(
            "^[ \t\u3000\uFEFF]*(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章回节卷][^\r\n]{0,30})$", Pattern.MULTILINE);
    /** The most characters of a part of a text without headings. */
    static final int PART_SIZE = 8000;

    private List<String> mTexts = new ArrayList<>();

    public LocalPageLoader(PageView pageView, ShujiaBookBean collBook, int chapterPos) {
        super(pageView, collBook, chapterPos);
    }

    @Override
    public void refreshChapterList() {
        List<String[]> parts = new ArrayList<>();
        File file = new File(mCollBook.cover);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            parts = split(decode(bytes));
        } catch (IOException e) {
            LogUtil.e(TAG, "===refreshChapterList=== " + e);
        }
        mChapterList = new ArrayList<>();
        mTexts = new ArrayList<>();
        List<BookChapterBean> beans = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            TxtChapter chapter = new TxtChapter();
            chapter.id = mCollBook._id + "_" + i;
            chapter.bookId = mCollBook._id;
            chapter.title = parts.get(i)[0];
            chapter.chapterPos = i;
            mChapterList.add(chapter);
            mTexts.add(parts.get(i)[1]);
            BookChapterBean bean = new BookChapterBean();
            bean.set_id(chapter.id);
            bean.setChapterId(i);
            bean.setTitle(chapter.title);
            bean.setBookId(mCollBook._id);
            bean.setIsCached(true);
            beans.add(bean);
        }
        mCollBook.bookChapterList = beans;
        BookRepository.getInstance().deleteChapters(mCollBook._id);
        BookRepository.getInstance().saveBookChaptersInTx(beans);
        isChapterListPrepare = true;
        if (mPageChangeListener != null) {
            mPageChangeListener.onCategoryFinish(mChapterList);
        }
        openChapter("refreshChapterList");
    }

    /** The text of the bytes as UTF-8, or as GBK where they are not UTF-8. */
    static String decode(byte[] bytes) throws UnsupportedEncodingException {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, "GBK");
        }
    }

    /**
     * The text's chapters as {title, text}: a chapter at each heading line, the text before the
     * first one as 前言; without headings, parts of at most PART_SIZE characters, ended at a line's
     * end where the part has one. Parts without text are left out.
     */
    static List<String[]> split(String text) {
        List<String[]> parts = new ArrayList<>();
        Matcher heading = HEADING.matcher(text);
        String title = "前言";
        int start = 0;
        while (heading.find()) {
            addPart(parts, title, text.substring(start, heading.start()));
            title = heading.group(1).trim();
            start = heading.end();
        }
        if (start > 0) {
            addPart(parts, title, text.substring(start));
            return parts;
        }
        for (int end; start < text.length(); start = end) {
            end = Math.min(start + PART_SIZE, text.length());
            int lineEnd = text.lastIndexOf('\n', end - 1);
            if (end < text.length() && lineEnd > start) {
                end = lineEnd + 1;
            }
            addPart(parts, "第" + (parts.size() + 1) + "部分", text.substring(start, end));
        }
        return parts;
    }

    private static void addPart(List<String[]> parts, String title, String text) {
        if (!text.trim().isEmpty()) {
            parts.add(new String[]{title, text});
        }
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) {
        return new BufferedReader(new StringReader(mTexts.get(chapter.chapterPos)));
    }

    @Override
    protected boolean hasChapterData(TxtChapter chapter) {
        return true;
    }

    /** The text is read from the file at once: nothing to fetch. */
    @Override
    public void loadAgainCurrentChapter(int pos) {
    }

    @Override
    public void loadOnlyCurrentChapter(int pos) {
    }
}
