/*
 * Declares an empty interface with no members to implement.
 */
package com.app.chuanghehui.ui.activity.social.view

interface SocialBaseView
