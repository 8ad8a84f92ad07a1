package mobi.broil.library.base;

/**
 * JSON envelope of every server answer: code 0 is success. Subclasses add data.
 */
public class BaseReturn {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
