/*
 * Builds the reader's chapter list from the collected book's chapter beans and reads chapter text
 * from per-book cache files on disk. After the base class parses the previous, current or next
 * chapter, each override picks a window of positions around mCurChapterPos and hands it to
 * requestChapters or requestRandChapters. Those two check each chapter's stored cache info against
 * its list entry, deleting cached info and content on an id or title mismatch, and pass the
 * chapters still needing a download to mPageChangeListener. refreshChapterList has to fill
 * mChapterList before any window is requested, since every range is clamped and indexed against
 * it.
 */
package com.welvivia.xiashu.ui.widget.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.model.bean.BookChapterBean;
import com.welvivia.xiashu.model.bean.ShujiaBookBean;
import com.welvivia.xiashu.model.local.BookRepository;
import com.welvivia.xiashu.utils.BookManager;
import com.welvivia.xiashu.utils.Constant;
import com.welvivia.xiashu.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NetPageLoader extends PageLoader {

    private static final String TAG = "NetPageLoader";

    public NetPageLoader(PageView pageView, ShujiaBookBean collBook) {
        super(pageView, collBook);
    }

	public NetPageLoader(PageView pageView, ShujiaBookBean collBook, int chapterPos) {
		super(pageView, collBook, chapterPos);
	}

	/**
	 * Chapter positions are simply input indexes, so three beans become TxtChapters at positions
	 * 0, 1 and 2.
	 */
	private List<TxtChapter> convertTxtChapter(List<BookChapterBean> bookChapters) {
        List<TxtChapter> txtChapters = new ArrayList<>(bookChapters.size());
        int chapterPos = 0;
		for (BookChapterBean bean : bookChapters) {
			TxtChapter chapter = new TxtChapter();
			chapter.id = bean.get_id();
			chapter.bookId = bean.getBookId();
			chapter.title = bean.getTitle();
			chapter.siteid = bean.getSiteid();
			chapter.chapterPos = chapterPos;
			txtChapters.add(chapter);
			chapterPos++;
		}
		return txtChapters;
    }

    @Override
    public void refreshChapterList() {
    	// With no bean list the old mChapterList is kept, isChapterListPrepare is left unchanged
    	// and no chapter is opened.
    	if (mCollBook.bookChapterList == null) {
			LogUtil.e(TAG, "===refreshChapterList=== mCollBook.bookChapterList == null");
    		return;
    	}
        mChapterList = convertTxtChapter(mCollBook.bookChapterList);
		LogUtil.e(TAG, "===refreshChapterList=== mChapterList:"+JSON.toJSONString(mChapterList));
        isChapterListPrepare = true;

        // 目录加载完成的时候，回调
        if (mPageChangeListener != null) {

			LogUtil.e(TAG, "===refreshChapterList=== onCategoryFinish mChapterList");
            mPageChangeListener.onCategoryFinish(mChapterList);
        }

        // Opening happens only when isChapterOpen reports false, so a later refresh does not
        // reopen the current chapter.
        if (!isChapterOpen()) {
            // 打开章节
			openChapter("ischapteropen");
        }
    }

	@Override
	protected BufferedReader getChapterReader(TxtChapter chapter)
			throws Exception {
		// Cache layout is BOOK_CACHE_PATH, then the book _id as a folder, then the chapter id plus
		// ".nb" as the file name.
		String fileName = chapter.id + ".nb";
		File file = new File(Constant.BOOK_CACHE_PATH + mCollBook._id
				+ File.separator + fileName);
		// A missing file yields null instead of an exception.
		if (!file.exists())
			return null;
		FileReader fileReader = new FileReader(file);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		LogUtil.e(TAG, "===getChapterReader=== BufferedReader 读取文件"+mCollBook._id + "/"
				+ fileName + " 内容成功");
		return bufferedReader;
	}

	@Override
	protected boolean hasChapterData(TxtChapter chapter) {
		LogUtil.e(TAG, "===hasChapterData=== 判断 pos:"+chapter.chapterPos+" file:" + mCollBook._id + "/"
				+ chapter.id + ".nb" + " 内容是否存在");
		// Caching is judged by BookManager.isChapterCached, while ajaxhasChapterData below asks
		// BookManager.isChapterFile instead.
		return BookManager
				.isChapterCached(mCollBook._id, chapter.id);
	}

	protected boolean ajaxhasChapterData(TxtChapter chapter) {

		return BookManager
				.isChapterFile(mCollBook._id, chapter.id);
	}

	@Override
	boolean parsePrevChapter() {
		LogUtil.e(TAG, "===parsePrevChapter=== 装载上一章节的内容");
		// mStatus is read only after the base parse, so the branch follows whatever state that
		// parse left.
		boolean isright = super.parsePrevChapter();

		// 加载前一页，当前页
		if (mStatus == STATUS_FINISH) {
			loadPrevChapter();
		} else if (mStatus == STATUS_LOADING) {
			// 如果处于加载状态，则需要加载后面的数据
			loadCurrentChapter(2);
		}

		return isright;
	}

	@Override
	boolean parseCurChapter() {
		LogUtil.e(TAG, "===parseCurChapter=== 装载当前章内容");
		boolean isright = super.parseCurChapter();

		// 处于加载状态时，只检查当前章
		if (mStatus == STATUS_LOADING) {
			// While loading, only the current chapter is verified and requested; unlike the load
			// helpers, this path does not check mPageChangeListener first.
			requestRandChapters(mCurChapterPos, mCurChapterPos);
		}

		return isright;
	}

	@Override
	boolean parseNextChapter() {
		LogUtil.e(TAG, "===parseNextChapter=== 装载下一章节的内容 mStatus："+mStatus);
		boolean isright = super.parseNextChapter();

		// Finished means prefetch ahead; still loading means fetch the previous chapter, the
		// current one and up to two after it.
		if (mStatus == STATUS_FINISH) {
			// 向后加载5章
			loadNextChapter(5);
		} else if (mStatus == STATUS_LOADING) {
			// 如果处于加载状态，则需要加载后面的数据
			loadCurrentChapter(2);
		}

		return isright;
	}

	@Override
	boolean parseNextChapterFile() {
		LogUtil.e(TAG, "===parseNextChapterFile=== 重新扫描后3章节的内容加载情况");
		boolean isright = super.parseNextChapterFile();

		// 向后加载3章
		loadNextChapter(3);

		return isright;
	}
	
	/**
	 * 加载前两章及当前章
	 */
	private void loadPrevChapter() {
		if (mPageChangeListener != null) {
			LogUtil.e(TAG, "===loadPrevChapter=== 加载前一页，当前页");
			// Current position 1 gives begin -1, clamped to 0, so range 0..1; position 5 gives
			// 3..5.
			int begin = mCurChapterPos - 2;
			if (begin < 0) {
				begin = 0;
			}
			int end = mCurChapterPos;
			// 加载网络
			requestChapters(begin, end);
		}
	}

	/**
	 * 加载制定章节
	 */
	private void loadCurrentChapter(int nextnum) {
		LogUtil.e(TAG, "===loadCurrentChapter=== 加载前一页，当前页，后"+nextnum+"页");
		if (mPageChangeListener != null) {
			int begin = mCurChapterPos;
			int end = mCurChapterPos;

			// 加载后面的章节
			if (end < mChapterList.size()) {
				end = end + nextnum;
				if (end >= mChapterList.size()) {
					end = mChapterList.size() - 1;
				}
			}
			// 不是第一章时，从前一章开始
			if (begin != 0) {
				begin--;
				if (begin < 0) {
					begin = 0;
				}
			}
			// 加载网络
			requestChapters(begin, end);
		}
	}

	/**
	 * 加载制定章节
	 */
	@Override
	public void loadAgainCurrentChapter(int pos) {
		if (mPageChangeListener != null) {
			// Only the current chapter is checked, and the result goes to the listener's
			// requestRandChapters; pos is used only in the log.
			int begin = mCurChapterPos;
			int end = mCurChapterPos;
			LogUtil.e(TAG, "===loadOnlyCurrentChapter=== 只加载当前页 pos:"+pos);

			// 加载网络
			requestRandChapters(begin, end);
		}
	}
	/**
	 * 加载当前章节
	 */
	@Override
	public void loadOnlyCurrentChapter(int pos) {
		if (mPageChangeListener != null) {
			int begin = mCurChapterPos;
			// Asks for the current and next chapter; on the last chapter requestChapters clamps
			// end back to the current one. pos is only logged.
			int end = mCurChapterPos + 1;
			LogUtil.e(TAG, "===loadOnlyCurrentChapter=== 只加载当前页 pos:"+pos);

			// 加载网络
			requestChapters(begin, end);
		}
	}
	
	/**
	 * 加载后面若干章
	 */
	private void loadNextChapter(int nextnum) {
		if (mPageChangeListener != null) {
			LogUtil.e(TAG, "===loadNextChapter=== 加载后"+nextnum+"页");

			// With 10 chapters, current 3 and nextnum 5, the inclusive range is 4..9, six
			// chapters; current 8 gives end 14, clamped to 9; current 9 gives begin 10 and returns
			// early.
			int begin = mCurChapterPos + 1;
			int end = begin + nextnum;

			// 判断是否到结尾
			if (begin >= mChapterList.size()) {
				return;
			}
			// 判断是否足够
			if (end > mChapterList.size()) {
				end = mChapterList.size() - 1;
			}

			// 加载网络
			requestChapters(begin, end);
		}
	}

	/**
	 * 验证起始加载章的位置
	 */
	private void requestRandChapters(int begin, int end) {
		LogUtil.e(TAG, "===requestChapters=== 加载" + begin + "页 - " + end
				+ "页");

		// 防止下标越界，与重复加载
		if (begin < 0) {
			begin = 0;
		}
		// An empty list makes end -1, so the loop never runs and the listener is not called.
		if (end >= mChapterList.size()) {
			end = mChapterList.size() - 1;
		}
		TxtChapter txtChapter;
		String info;
		List<TxtChapter> chapters = new ArrayList<>();
		for (int i = begin; i <= end; i++) {
			int refresh = 0;
			txtChapter = mChapterList.get(i);

			//检验内容是否更新
			info = BookRepository.getInstance().getChapterCacheinfo(
					mCollBook._id, txtChapter.id);
			//找到相关信息才进行验证
			LogUtil.e(TAG, "===requestChapters==== txtChapter.siteid=0  txtChapter："+ JSON.toJSONString(txtChapter)+" info:"+info);
			// An empty info string means no stored record, so verification is skipped and only the
			// cache check below decides.
			if (!"".equals(info)){
			JSONObject cached = JSON.parseObject(info);
			// Stored ids lack the book prefix, so they are compared as bookId + "_" + stored id;
			// bookId "b1" with stored id "7" matches list id "b1_7".
			String nowid = txtChapter.bookId + "_" + cached.getString("id");
			// Any id or title mismatch deletes both the stored info and the cached content, and
			// refresh forces the chapter to be requested.
			if (!(txtChapter.id.equals(nowid) && txtChapter.title
					.equals(cached.getString("title")))) {
				//说明文件内容更新了
				BookRepository.getInstance().delChapterCacheinfo(mCollBook._id,
						txtChapter.id);
				BookRepository.getInstance().delChapterCacheContent(
						mCollBook._id, txtChapter.id);
				LogUtil.e(TAG, "===requestChapters==== 内容已经更新！id:"+txtChapter.id +" nowid:"+nowid);
				refresh = 1;

			}else{
				// On a match, siteid and title from the stored record overwrite the list entry.
				txtChapter.siteid = cached.getString("siteid");
				txtChapter.title = cached.getString("title");
				mChapterList.set(i, txtChapter);
				LogUtil.e(TAG, "===requestChapters==== 内容无更新！id:"+txtChapter.id +" nowid:"+nowid);

			}
		}

			// 本地未保存内容、resLock 为真或内容已更新时才进行添加
			if (!hasChapterData(txtChapter) || resLock || refresh == 1) {
				chapters.add(txtChapter);
			}

		}

		// Only a non-empty batch reaches the listener, so ranges that are already cached trigger
		// no callback.
		if (!chapters.isEmpty()) {
			mPageChangeListener.requestRandChapters(chapters);
		}

	}

	/**
	 * 验证起始加载章的位置
	 */
	private void requestChapters(int begin, int end) {
		// Performs the same clamping and verification as requestRandChapters; only the listener
		// method that receives the batch differs.
		LogUtil.e(TAG, "===requestChapters=== 加载" + begin + "页 - " + end
				+ "页");

		// 防止下标越界，与重复加载
		if (begin < 0) {
			begin = 0;
		}
		if (end >= mChapterList.size()) {
			end = mChapterList.size() - 1;
		}
		TxtChapter txtChapter;
		String info;
		List<TxtChapter> chapters = new ArrayList<>();
		for (int i = begin; i <= end; i++) {
			int refresh = 0;
			txtChapter = mChapterList.get(i);

			//检验内容是否更新
			info = BookRepository.getInstance().getChapterCacheinfo(
					mCollBook._id, txtChapter.id);
			//找到相关信息才进行验证
			LogUtil.e(TAG, "===requestChapters==== txtChapter.siteid=0  txtChapter："+ JSON.toJSONString(txtChapter)+" info:"+info);
			if (!"".equals(info)){
				 JSONObject cached = JSON.parseObject(info);
				String nowid = txtChapter.bookId + "_" + cached.getString("id");
				if (!(txtChapter.id.equals(nowid) && txtChapter.title
						.equals(cached.getString("title")))) {
					//说明文件内容更新了
					BookRepository.getInstance().delChapterCacheinfo(mCollBook._id,
							txtChapter.id);
					BookRepository.getInstance().delChapterCacheContent(
							mCollBook._id, txtChapter.id);
					LogUtil.e(TAG, "===requestChapters==== 内容已经更新，删除缓存！id:"+txtChapter.id +" nowid:"+nowid);
					refresh = 1;

				}else{
					txtChapter.siteid = cached.getString("siteid");
					txtChapter.title = cached.getString("title");
					mChapterList.set(i, txtChapter);
					LogUtil.e(TAG, "===requestChapters==== 内容无更新！id:"+txtChapter.id +" nowid:"+nowid);

				}
		}

			// 本地未保存内容、resLock 为真或内容已更新时才进行添加
			if (!hasChapterData(txtChapter) || resLock || refresh == 1) {
				LogUtil.e(TAG, "===requestChapters==== chapters.add(txtChapter) "+JSON.toJSONString(txtChapter));
				chapters.add(txtChapter);
			}

		}

		// Batches from this path go to the listener's requestChapters.
		if (!chapters.isEmpty()) {
			mPageChangeListener.requestChapters(chapters);
		}

	}

	@Override
	public void saveRecord() {
		// Adds no behaviour of its own; saving is handled entirely by the base class.
		super.saveRecord();
	}

}
