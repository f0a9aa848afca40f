/*
 * Holds a login result: two tokens, a lifetime, the account and its workspaces.
 */
package net.syvolin.pbx.data

data class LoginResponse(
  val access_token: String,
  val refresh_token: String,
  val expires_in: Int,
  val account: AccountResponse,
  val workspaces: List<WorkspaceResponse>,
)
