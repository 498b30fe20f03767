/*
 * Record built from plain getters and setters over private fields. It holds a NovelBean, an
 * AuthorBean and a LastBean, the next url and next id, and flags and times such as hasnew, readed
 * and lastReadTime. Each setter stores its argument as is, with no range or null checks.
 */
package com.welvivia.xiashu.model.resp;

import com.welvivia.xiashu.model.bean.AuthorBean;
import com.welvivia.xiashu.model.bean.LastBean;
import com.welvivia.xiashu.model.bean.NovelBean;

public class HistoryBean {
	private NovelBean novel;
	private AuthorBean author;
	private LastBean last;
	private String nexturl;
	private int hasnew;
	/**
	 * lastReadTime is a long, while lastupdate is kept as text, so lastupdate must be parsed
	 * before the two can be compared.
	 */
	private long lastReadTime;
	private int nextid;
	private int readed;
	private String lastupdate;
	/**
	 * sign is an int here but a String in ShujiaItemBean, so copying it between the two types
	 * needs a conversion.
	 */
	private int sign;

	public int getNextid() {
		return nextid;
	}

	public void setNextid(int nextid) {
		this.nextid = nextid;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public NovelBean getNovel() {
		return novel;
	}

	public void setNovel(NovelBean novel) {
		this.novel = novel;
	}

	public AuthorBean getAuthor() {
		return author;
	}

	public void setAuthor(AuthorBean author) {
		this.author = author;
	}

	public LastBean getLast() {
		return last;
	}

	public void setLast(LastBean last) {
		this.last = last;
	}

	public String getNexturl() {
		return nexturl;
	}

	public void setNexturl(String nexturl) {
		this.nexturl = nexturl;
	}

	public int getHasnew() {
		return hasnew;
	}

	public void setHasnew(int hasnew) {
		this.hasnew = hasnew;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

}
