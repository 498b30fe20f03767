/*
 * Declares a type with no fields or methods of its own.
 */
package com.welvivia.xiashu.model.remote;

public class MyApiResult {
}
