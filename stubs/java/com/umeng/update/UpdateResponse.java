/*
 * Stand-in for the Umeng update service: the description of a new version (the stand-in has none).
 */
package com.umeng.update;

public class UpdateResponse {
}
