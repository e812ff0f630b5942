/*
 * Form fields and files are collected, then getEntity turns them into one multipart body with all
 * fields before all files, each group in insertion order.
 */
package com.lorlenor.o2o.android.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data 请求的参数：普通字段与文件
 */
public class RequestParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final List<FilePart> fileParams = new ArrayList<FilePart>();

	/**
	 * 普通字段，值按字符串发送（字符串、数字、JSON 对象）
	 */
	public void put(String key, Object value) {
		// String.valueOf turns null into the text null. A repeated key replaces the value but
		// keeps the key's first position in the LinkedHashMap.
		urlParams.put(key, String.valueOf(value));
	}

	/**
	 * Overloads are chosen by static type, so a File declared as Object goes to the field overload
	 * and is sent as its path text.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		put(key, file, "application/octet-stream", file.getName());
	}

	public void put(String key, File file, String contentType, String customFileName) throws FileNotFoundException {
		// Existence is checked only here; the file's bytes are read when the body is written.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.add(new FilePart(key, file, contentType, customFileName));
	}

	RequestBody getEntity() {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		for (FilePart part : fileParams) {
			builder.addFormDataPart(part.key, part.fileName,
					RequestBody.create(MediaType.parse(part.contentType), part.file));
		}
		return builder.build();
	}

	private static class FilePart {
		final String key;
		final File file;
		final String contentType;
		final String fileName;

		FilePart(String key, File file, String contentType, String fileName) {
			this.key = key;
			this.file = file;
			this.contentType = contentType;
			this.fileName = fileName;
		}
	}
}
