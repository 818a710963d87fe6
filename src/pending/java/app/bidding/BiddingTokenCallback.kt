/*
 * Wraps one untyped object and implements four callback interfaces. Each method casts the wrapped
 * object to the type that method needs. A caller must invoke only the method that matches what it
 * wrapped, because any other method fails the cast at runtime, as does a null block.
 */
package app.bidding

import com.ironsource.adapters.unityads.UnityAdsAdapter
import com.ironsource.mediationsdk.bidding.BiddingDataCallback
import com.unity3d.ads.IUnityAdsTokenListener
import eventdata.EventData
import events.EventStream
import forwarding.EventForwarder
import functions.MapFunction
import log.LogMessageProvider
import mapped.MappedValue
import mappers.Mapper
import receivers.ForwardTarget

/**
 * Shared callback whose behaviour depends on the wrapped object: a bidding data callback,
 * a forward target, a mapper or a message builder.
 */
internal class BiddingTokenCallback(private val block: Any?) :
    LogMessageProvider, IUnityAdsTokenListener, EventStream.Listener, MapFunction {

    override fun onEvent(time: Long, data: EventData?) {
        EventForwarder.forward(time, data, (block as ForwardTarget).receiver)
    }

    override fun apply(value: Any): Any? {
        val mapper = block as Mapper
        // The mapper's result must be a MappedValue or null, or this cast fails.
        return mapper.invoke(value) as MappedValue?
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): String {
        val messageBuilder = block as () -> String
        return messageBuilder.invoke()
    }

    override fun onUnityAdsTokenReady(s: String?) {
        UnityAdsAdapter.e(block as BiddingDataCallback, s)
    }
}
