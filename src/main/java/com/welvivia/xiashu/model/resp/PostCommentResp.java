/*
 * Reply to posting a comment, whose BaseResp status and msg sit under the key pinglun.
 */
package com.welvivia.xiashu.model.resp;

public class PostCommentResp {

    /**
     * pinglun : {"status":"200","msg":"\u53d1\u8868\u8bc4\u8bba\u6210\u529f"}
     */

    public BaseResp pinglun;
}
