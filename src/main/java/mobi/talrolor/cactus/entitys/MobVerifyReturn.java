/*
 * Wraps a phone verification response whose only payload is a validation code.
 */
package mobi.talrolor.cactus.entitys;

import mobi.broil.library.base.BaseReturn;

/** 手机验证码 **/
public class MobVerifyReturn extends BaseReturn {

	private MobVerify data;

	public MobVerify getData() {
		return data;
	}

	public void setData(MobVerify data) {
		this.data = data;
	}

	public static class MobVerify {

		/**
		 * A boxed Integer that may be null, so unboxing it to int without a check would throw.
		 */
		private Integer Validate_Code;

		public Integer getValidate_Code() {
			return Validate_Code;
		}
	}
}
