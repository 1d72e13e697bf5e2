package com.lorvotor.genx.model;

/**
 * SearchFacePicture 的结果，FaceResultsBean 为其中一张人脸图片。
 */
public class FacePicBean {

    public static class FaceResultsBean {

        private String FaceDataUrl;
        private String Name;
        private String Describe;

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
}
