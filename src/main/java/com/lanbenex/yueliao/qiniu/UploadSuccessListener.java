/*
 * Callback pair through which ImageUploadManager reports a finished batch with its updated
 * entries, or an error message.
 */
package com.lanbenex.yueliao.qiniu;

import com.lanbenex.yueliao.bean.ImagePathVO;

import java.util.List;

public interface UploadSuccessListener {
    /**上传成功
     * @param imagePathVO
     */
    void onUploadSuccess(List<ImagePathVO> imagePathVO);

    /**上传失败
     * @param errInfo
     */
    void onUploadError(String errInfo);
}
