package net.syvolin.pbx.data

/** The refresh reply carries the same tokens, account and workspaces as a login. */
typealias TokenResponse = LoginResponse
