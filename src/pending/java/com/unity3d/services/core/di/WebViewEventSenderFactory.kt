/*
 * Hands out the IEventSender from SharedInstances.getWebViewEventSender rather than constructing a
 * new sender.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.webview.bridge.IEventSender
import com.unity3d.services.core.webview.bridge.SharedInstances

internal object WebViewEventSenderFactory : Function0<IEventSender> {
    override fun invoke(): IEventSender = SharedInstances.getWebViewEventSender()
}
