/*
 * Holds one repayment period's payment, principal, interest and remaining loan.
 */
package com.wx.clean.systemassistant.ui.mortgage

class MortgageMonthST(var monthlyPayment: Double, var principal: Double, var interest: Double, var remainingLoan: Double)
