package net.syvolin.pbx.data

// ─────────────────────────────────────────────────────────────────────────────
// API request/response DTOs
// ─────────────────────────────────────────────────────────────────────────────

data class RefreshRequest(
    val refresh_token: String,
    val device_key: String,
)
