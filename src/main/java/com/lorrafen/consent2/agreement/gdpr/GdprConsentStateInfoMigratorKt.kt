package com.lorrafen.consent2.agreement.gdpr
