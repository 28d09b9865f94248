package com.app.chuanghehui.model

/** The server's answer to a post. */
class UploadSuccessResponse
