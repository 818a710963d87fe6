package com.lorrafen.ads.bid.provider.bidmachine.config
