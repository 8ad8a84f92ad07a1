/*
 * Immutable pair of an attachment's location, either a local path or a URL, and its picture or
 * audio type. Equality is by identity, since equals is not overridden.
 */
package mobi.talrolor.cactus.fragment.project;

/**
 * 项目附件：本地文件路径或服务器上的 URL，以及类型（图片/语音）。
 */
public class ProjectAttachment {

    public enum AttachType {
        Attach_Picture, Attach_Audio
    }

    private final String path;
    private final AttachType type;

    public ProjectAttachment(String path, AttachType type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public AttachType getType() {
        return type;
    }
}
