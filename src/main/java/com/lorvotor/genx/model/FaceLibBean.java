/*
 * Parcels the whole target list as JSON through GsonParcelable. The nested TargetBean and
 * FaceLibLinkBean need not be Parcelable because Gson walks them.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * SearchFaceEngine 的结果：设备上的人脸库，各带关联的通道及相似度。
 */
public class FaceLibBean extends GsonParcelable {

    private List<TargetBean> TargetList;

    public List<TargetBean> getTargetList() {
        return TargetList;
    }

    public static class TargetBean {

        private String TargetName;
        private List<FaceLibLinkBean> LinkChList;

        public String getTargetName() {
            return TargetName;
        }

        public List<FaceLibLinkBean> getLinkChList() {
            return LinkChList;
        }
    }

    public static final Creator<FaceLibBean> CREATOR = creator(FaceLibBean.class);
}
