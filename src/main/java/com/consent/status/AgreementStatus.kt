package com.consent.status

import com.common.utils.SpUtils

/** Whether the user has accepted the user and privacy agreements, persisted. */
object AgreementStatus {
    fun isAgree(): Boolean = SpUtils.getBoolean("agreement_accepted")

    fun saveAgreement(agree: Boolean) = SpUtils.set("agreement_accepted", agree)
}
