/*
 * Reads a whole file into memory and returns its bytes as standard Base64. A read failure is
 * rethrown as an UncheckedIOException.
 */
package com.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * 读者照片数据
 */
public class ParsePic {

	/**
	 * 读取照片文件，返回一行 Base64 文本，不含 '|' 和回车换行
	 */
	public static String parsePic(File file) {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
