/*
 * Response whose data is a list of User rows, the same type ChatHelper.saveContact stores.
 */
package mobi.talrolor.cactus.entitys;

import java.util.List;

import cn.zgn.xrq.bean.User;
import mobi.broil.library.base.BaseReturn;

/** 好友列表 **/
public class ContactListReturn extends BaseReturn {

	private List<User> data;

	public List<User> getData() {
		return data;
	}

	public void setData(List<User> data) {
		this.data = data;
	}
}
