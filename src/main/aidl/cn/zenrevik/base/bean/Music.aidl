package cn.zenrevik.base.bean;

parcelable Music;
