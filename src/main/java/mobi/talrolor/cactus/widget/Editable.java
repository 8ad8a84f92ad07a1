/*
 * Lets a form read any input widget's current text through one method.
 */
package mobi.talrolor.cactus.widget;

/**
 * 可读取输入内容的表单控件
 */
public interface Editable {
    String getContent();
}
