/*
 * Empty class in the webkit package, with no fields or methods.
 */
package com.tencent.smtt.webkit;

class PageExceptionRecorder$1
{
}
