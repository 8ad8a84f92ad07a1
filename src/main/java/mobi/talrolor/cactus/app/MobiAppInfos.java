/*
 * Prebuilds two image display option sets once, in static fields, and returns the same instances
 * to every caller. The sets differ only in the placeholder image.
 */
package mobi.talrolor.cactus.app;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mobi.talrolor.cactus.R;

/**
 * 应用共用的配置。
 */
public class MobiAppInfos {

    /**
     * 图片加载选项（内存与磁盘缓存）
     */
    public static class ImageLoaderOptions {

        /**
         * An empty URI or a failed load both show the default avatar. Images are cached in memory
         * and on disk.
         */
        private static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        /**
         * Same caching as the avatar options, with the default picture as the placeholder for
         * content images.
         */
        private static final DisplayImageOptions ITEM_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_picture)
                .showImageOnFail(R.mipmap.ic_default_picture)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public static DisplayImageOptions getAvatarOptions() {
            return AVATAR_OPTIONS;
        }

        public static DisplayImageOptions getItemImageOptions() {
            return ITEM_IMAGE_OPTIONS;
        }
    }
}
