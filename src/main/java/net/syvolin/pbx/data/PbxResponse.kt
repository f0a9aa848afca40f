package net.syvolin.pbx.data

/** Server-side PBX endpoint (hostname etc.). */
data class PbxResponse(
    val api_url: String,
    val sip_host: String,
    val sip_port: Int,
    val transport: String,
)
