/*
 * Declares an empty type with no fields or methods.
 */
package com.welvivia.xiashu.model.resp;

public class TTSResp {

}
