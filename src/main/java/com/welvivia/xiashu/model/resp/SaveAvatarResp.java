/*
 * Avatar save reply. SaveAvatarRespData is a non-static inner class, so creating one requires an
 * enclosing SaveAvatarResp instance.
 */
package com.welvivia.xiashu.model.resp;

public class SaveAvatarResp {

    public SaveAvatarRespData savatar;

    public class SaveAvatarRespData {
        /**
         * status : 1
         * msg : 头像设置成功
         */

        public String status;
        public String msg;
        public String avatar;
    }

}
