package com.lorvotor.genx.controller;

/**
 * 控制器基类
 */
public class BaseController {
}
