/*
 * Immutable after construction; Ch and Similarity are kept as given, with no range check.
 */
package com.lorvotor.genx.model;

/**
 * 人脸库关联的一个通道及其相似度阈值。
 */
public class FaceLibLinkBean {

    private int Ch;
    private int Similarity;

    public FaceLibLinkBean(int ch, int similarity) {
        Ch = ch;
        Similarity = similarity;
    }

    public int getCh() {
        return Ch;
    }

    public int getSimilarity() {
        return Similarity;
    }
}
