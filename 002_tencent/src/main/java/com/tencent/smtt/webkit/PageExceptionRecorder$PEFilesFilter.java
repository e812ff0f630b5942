/*
 * Filename filter that shrinkPEFiles passes to listFiles; it accepts names starting with
 * PAGE_EXCEPTION_FILENAME_PREFIX, the same prefix nextFilePath gives each daily file.
 */
package com.tencent.smtt.webkit;

import java.io.File;
import java.io.FilenameFilter;

class PageExceptionRecorder$PEFilesFilter implements FilenameFilter 
{
	final PageExceptionRecorder recorder;

	PageExceptionRecorder$PEFilesFilter(PageExceptionRecorder recorder)
	{
		this.recorder=recorder;
	}

	public boolean accept(File dir, String filename) {
		return filename.startsWith(PageExceptionRecorder.PAGE_EXCEPTION_FILENAME_PREFIX);
	}
}
