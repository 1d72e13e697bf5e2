/*
 * Has the same field layout as FacePicBean but is a separate type. The result list parcels as JSON
 * through GsonParcelable, and Gson also carries the nested FaceResultsBean.
 */
package com.lorvotor.genx.model;

import java.util.List;

/**
 * SearchFacePicture 的结果，FaceResultsBean 为其中一张人脸图片。
 */
public class FacePic4HVRBean extends GsonParcelable {

    private List<FaceResultsBean> FaceResults;

    public List<FaceResultsBean> getFaceResults() {
        return FaceResults;
    }

    /**
     * Has no setters; its values come only from JSON mapping, by the capitalized field names.
     */
    public static class FaceResultsBean {

        private String FaceId;
        private String FaceDataUrl;
        private String Name;
        private String Describe;

        public String getFaceId() {
            return FaceId;
        }

        public String getFaceDataUrl() {
            return FaceDataUrl;
        }

        public String getName() {
            return Name;
        }

        public String getDescribe() {
            return Describe;
        }
    }

    public static final Creator<FacePic4HVRBean> CREATOR = creator(FacePic4HVRBean.class);
}
