/*
 * Stand-in for the analytics SDK's per-report settings (com.tencent.wxop.stat is not served): the
 * event classes only pass it on, so it carries nothing here.
 */
package com.tencent.wxop.stat;

public class StatSpecifyReportedInfo {
}
