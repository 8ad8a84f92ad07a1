/*
 * Wraps the upload result in the shared BaseReturn shape. The path is in FilePath.new_file, which
 * has a getter but no setter.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

/** 文件上传结果：服务器上的地址 **/
public class FileUploadReturn extends BaseReturn {

	private FilePath data;

	public FilePath getData() {
		return data;
	}

	public void setData(FilePath data) {
		this.data = data;
	}

	public static class FilePath {

		private String new_file;

		public String getNew_file() {
			return new_file;
		}
	}
}
