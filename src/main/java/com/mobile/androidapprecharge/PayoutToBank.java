/*
 * Lets a logged-in user send money from their stored balance to a bank account, gated by a PIN
 * check. onCreate wires the form and loads transfer modes into the spinner via getsearch2, and
 * every onStart asks the server for saved beneficiary details that may fill and lock the account
 * fields. Pressing send validates the form and opens the PIN dialog; its OK button calls checkpin,
 * whose reply reaches the handler as message 100, and a successful check posts the payout, whose
 * reply comes back as message 0. Both replies pass through the shared responseMobile field, and
 * credentials come from the MyPrefs preferences, which the payout reply also updates with new
 * balances.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PayoutToBank extends AppCompatActivity {
	SharedPreferences SharedPrefs;
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, the UI
	 * thread. Web callbacks store text in responseMobile and send a message number here, so
	 * parsing and dialogs happen in one place: 100 carries the PIN check reply, 0 the payout
	 * reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Progress was shown when the PIN request or the payout request started, so it
					// is hidden before any outcome is reported.
					customProgress.hideProgress();
					try {
						System.out.println(responseMobile);
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(new InputSource(
								new ByteArrayInputStream(responseMobile
										.getBytes())));
						// normalize merges adjacent text nodes so getValue, which reads only the
						// first child, sees each value whole.
						doc.getDocumentElement().normalize();
						NodeList listOfPersons = doc
								.getElementsByTagName("data");
						// Only the first data element is examined; if none exists no dialog
						// appears at all.
						if (listOfPersons.getLength() > 0) {
							Node firstPersonNode = listOfPersons.item(0);
							Element firstPersonElement = (Element) firstPersonNode;
							String strstatus = getValue(
									"status", firstPersonElement);
							String strmessage = getValue("message",
									firstPersonElement);
							// On success the reply's Balance2 is stored as Balance and aepsbalance
							// as aepsbalance, the label is refreshed from the stored value, the
							// PIN dialog closes and the amount is cleared for the next transfer.
							if (strstatus
									.equalsIgnoreCase("Success")) {
								String Balance = getValue(
										"Balance2",
										firstPersonElement);
								String aepsbalance = getValue(
										"aepsbalance",
										firstPersonElement);
								SharedPreferences.Editor editor = SharedPrefs
										.edit();
								editor.putString("Balance",
										Balance);
								editor.putString("aepsbalance",
										aepsbalance);
								editor.commit();
								aepsBalance.setText("₹ "
										+ SharedPrefs
										.getString("aepsbalance",
												null));
								alertDialog2.dismiss();
								amount.setText("");
								// Only focusability is removed and the text stays, so a further
								// transfer reuses the same beneficiary and needs just a new
								// amount.
								accountno.setFocusable(false);
								IFSC.setFocusable(false);
								accountname.setFocusable(false);
								Mobile.setFocusable(false);
								showCustomDialog1(strmessage);
							} else if (strmessage.toLowerCase().contains(
									("Incorrect Pin").toLowerCase())) {
								showCustomDialog1(strmessage);
							} else {
								alertDialog2.dismiss();
								// Failure replies may lack the balance tags; getValue then throws
								// on the missing element and this empty catch skips the update so
								// the message is still shown.
								try {
									String Balance = getValue(
											"Balance2",
											firstPersonElement);
									String aepsbalance = getValue(
											"aepsbalance",
											firstPersonElement);
									SharedPreferences.Editor editor = SharedPrefs
											.edit();
									editor.putString("Balance",
											Balance);
									editor.putString("aepsbalance",
											aepsbalance);
									editor.commit();
									aepsBalance.setText("₹ "
											+ SharedPrefs
											.getString("aepsbalance",
													null));
								} catch (Exception e) {
								}
								showCustomDialog1(strmessage);
							}
						}
					} catch (Exception ex) {
						// Covers XML parse errors and a missing status or message tag; the
						// exception's own message is shown.
						showCustomDialog1(ex.getMessage());
					}
					break;
				case 100:
					System.out.println("output: " + responseMobile);
					customProgress.hideProgress();
					try {
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(new InputSource(
								new ByteArrayInputStream(responseMobile
										.getBytes())));
						doc.getDocumentElement().normalize();
						NodeList listOfPersons = doc
								.getElementsByTagName("data");
						// Only the first data element is read; a reply without one leaves the PIN
						// dialog open with no message.
						if (listOfPersons.getLength() > 0) {
							Node firstPersonNode = listOfPersons.item(0);
							Element firstPersonElement = (Element) firstPersonNode;
							String strstatus = getValue("status",
									firstPersonElement);
							String strmessage = getValue("message",
									firstPersonElement);
							// Only a successful PIN check sends the payout; on failure the PIN
							// dialog stays open with the server message shown over it.
							if (strstatus.equalsIgnoreCase("Success")) {
								// The PIN dialog closes and progress reappears because a second
								// request now runs; progress is hidden again when message 0
								// arrives or the request errors.
								alertDialog2.dismiss();
								customProgress.showProgress(
										PayoutToBank.this,
										getString(R.string.title_pleasewait),
										false);
								// The text fields are each URL-encoded as UTF-8 so characters such
								// as spaces or ampersands cannot break the query; for example an
								// account name A & B becomes A+%26+B. Modetype is the title of the
								// chosen spinner item.
								String urilink = clsVariables
										.DomailUrl(getApplicationContext())
										+ "payoutbank.aspx?UserName="
										+ URLEncoder.encode(SharedPrefs
										.getString("Username", null),
										"UTF-8")
										+ "&Password="
										+ URLEncoder
										.encode(SharedPrefs
														.getString("Password",
																null),
												"UTF-8")
										+ "&AccountNo="
										+ URLEncoder.encode(accountno.getText()
										.toString(), "UTF-8")
										+ "&IFSC="
										+ URLEncoder.encode(IFSC.getText()
										.toString(), "UTF-8")
										+ "&Mobile="
										+ URLEncoder.encode(Mobile.getText()
										.toString(), "UTF-8")
										+ "&AccountName="
										+ URLEncoder.encode(accountname.getText()
										.toString(), "UTF-8")
										+ "&Amount="
										+ URLEncoder.encode(amount.getText().toString(), "UTF-8")
										+ "&Mode=" + Modetype;
								mobile_recharge2(urilink);
							} else {
								showCustomDialog1(strmessage);
							}
						}
					} catch (Exception ex) {
						showCustomDialog1(ex.getMessage());
					}
					break;
			}
		}
	};
	/**
	 * Handoff slot between web callbacks and the handler; written just before sendEmptyMessage, so
	 * it holds whichever reply arrived last.
	 */
	String responseMobile = "";

	TextView aepsBalance, tv_info;

	EditText amount, accountno, IFSC, accountname, Mobile;

	ArrayList<GridItem> griditem;
	Spinner spMode;
	ArrayList<String> worldlist;
	ArrayAdapter<String> adapter;
	/**
	 * Assigned from CustomProgress.getInstance only when the send button passes validation; the
	 * PIN dialog and handler use it, and both run after that assignment.
	 */
	CustomProgress customProgress;
	/**
	 * The current PIN dialog, replaced on each send and dismissed by the handler after a
	 * successful check or a payout reply that is not an incorrect-PIN failure.
	 */
	AlertDialog alertDialog2;
	/**
	 * Holds the placeholder text until a real mode is picked; the send button refuses to proceed
	 * while it still equals it, compared ignoring case.
	 */
	String Modetype = " - Select - ";

	@Override
	protected void onStart() {
		// Runs on every return to the foreground, so saved beneficiary details are fetched again
		// each time the screen becomes visible.
		getstart();
		super.onStart();
	}

	private void getstart() {
		String FEED_URL = "";
		try {
			FEED_URL = clsVariables.DomailUrl(getApplicationContext())
					+ "getpayoutbank.aspx?UserName="
					+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
					+ "&Password="
					+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Errors are ignored; the form keeps whatever it already shows when nothing is received.
		new WebService(PayoutToBank.this, FEED_URL, new OnTaskDoneListener() {

			@Override
			public void onError() {
			}

			@Override
			public void onTaskDone(String responseData) {
				parseResult1(responseData);
			}
		}).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payout_to_bank);
		overridePendingTransition(R.anim.right_move, R.anim.move_left);
		setTitle("Payout");
		// All requests read Username and Password from this file; onStart, which calls getstart,
		// runs after onCreate, so the field is set by then.
		SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Button bttnSend = (Button) findViewById(R.id.bttnSend);
		aepsBalance = (TextView) findViewById(R.id.aepsBalance);
		// Shows the cached balance until a payout reply stores a new one.
		aepsBalance.setText("₹ " + SharedPrefs.getString("aepsbalance", null));
		amount = (EditText) findViewById(R.id.Amount);
		accountno = (EditText) findViewById(R.id.AccountNo);
		IFSC = (EditText) findViewById(R.id.IFSC);
		accountname = (EditText) findViewById(R.id.AccountName);
		Mobile = (EditText) findViewById(R.id.MobileNo);
		tv_info = (TextView) findViewById(R.id.tv_info);
		spMode = (Spinner) findViewById(R.id.spMode);
		spMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Any item other than the placeholder text becomes the mode; griditem and the
				// spinner's list were filled in the same order, so position indexes both. Example:
				// list NEFT, IMPS and position 1 gives Modetype IMPS and shows the IMPS note.
				if (!arg0.getItemAtPosition(position).toString()
						.equalsIgnoreCase(" - Select - ")) {
					System.out.println("Mode: " + arg0.getItemAtPosition(position).toString());
					Modetype = griditem.get(position).getTitle();
					System.out.println(Modetype);
					tv_info.setVisibility(View.VISIBLE);
					// NEFT must match exactly apart from case, while any title containing IMPS
					// gets the IMPS note; other modes hide the note.
					if (Modetype.equalsIgnoreCase("NEFT")) {
						tv_info.setText(Html
								.fromHtml("<b>NEFT</b> Available from 8:00AM to 7:00PM on Bank working days. Transfer will be reflects on beneficiary's account within 3 to 4 hours."));
					} else if (Modetype.contains("IMPS")) {
						tv_info.setText(Html
								.fromHtml("<b>IMPS</b> (Immediately) Available 24x7, Maximum limit 2 lakhs per transaction."));
					} else {
						tv_info.setVisibility(View.GONE);
					}
				} else {
					tv_info.setVisibility(View.GONE);
					Modetype = " - Select - ";

				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Until the mode list arrives the spinner is empty and Modetype keeps the placeholder, so
		// send stops at Select Mode. Once the adapter is set, the spinner's initial selection
		// fires the listener, so the first entry becomes the mode unless it is the placeholder.
		getsearch2();
		bttnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, putting focus and an error on
				// that field: amount, account number, IFSC, name, then a mobile number of exactly
				// 10 characters (98765 fails with five), then the mode.
				if (amount.getText().toString().equals("")) {
					amount.requestFocus();
					amount.setError("Enter Amount");
				} else if (accountno.getText().toString().equals("")) {
					accountno.requestFocus();
					accountno.setError("Enter account no");
				} else if (IFSC.getText().toString().equals("")) {
					IFSC.requestFocus();
					IFSC.setError("Enter IFSC code ");
				} else if (accountname.getText().toString().equals("")) {
					accountname.requestFocus();
					accountname.setError("Enter Account holder name ");
				} else if (Mobile.getText().toString().length() != 10) {
					Mobile.requestFocus();
					Mobile.setError("Enter valid mobile no.");
				} else if (Modetype.equalsIgnoreCase(" - Select - ")) {
					showCustomDialog1("Select Mode");
				} else {
					// customProgress must exist before the PIN dialog, whose OK button shows it.
					customProgress = CustomProgress.getInstance();
					showCustomDialogPin();
				}
			}
		});

	}

	/**
	 * Mode list is requested with the stored credentials; an error only shows a toast and leaves
	 * the spinner empty.
	 */
	private void getsearch2() {
		try {
			String FEED_URL = clsVariables.DomailUrl(getApplicationContext())
					+ "getmode.aspx?UserName="
					+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
					+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
			new WebService(PayoutToBank.this, FEED_URL, new OnTaskDoneListener() {

				@Override
				public void onError() {
					Toast.makeText(PayoutToBank.this, "Error!",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onTaskDone(String responseData) {
					parseResult2(responseData);
				}
			}).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each Recharge element's User text becomes a spinner title and its Id the item's opcode,
	 * appended to griditem and worldlist together so the listener can map a spinner position back
	 * to the item. Lists are rebuilt from empty each call; with no Recharge elements the spinner
	 * keeps its old adapter and a toast says so.
	 */
	private void parseResult2(String result) {
		try {
			System.out.println(result);
			griditem = new ArrayList<GridItem>();
			worldlist = new ArrayList<String>();
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
				doc.getDocumentElement().normalize();
				NodeList listOfPersons = doc.getElementsByTagName("Recharge");
				if (listOfPersons.getLength() > 0) {
					for (int s = 0; s < listOfPersons.getLength(); s++) {
						Node firstPersonNode = listOfPersons.item(s);
						if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstPersonElement = (Element) firstPersonNode;
							GridItem item = new GridItem();
							String Title = getValue("User", firstPersonElement);
							String Id = getValue("Id", firstPersonElement);
							item.setTitle(Title);
							item.setOpcode(Id);
							griditem.add(item);
							worldlist.add(Title);
						}
					}
					adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
							worldlist);
					adapter.setDropDownViewResource(R.layout.simple_dialog);
					spMode.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "Type Not Found", Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getType() {
		try {
			griditem = new ArrayList<GridItem>();
			worldlist = new ArrayList<String>();
			GridItem item = new GridItem();
			item.setTitle(" - Select Mode - ");
			item.setOpcode("0");
			griditem.add(item);
			worldlist.add(" - Select Mode - ");

			GridItem item1 = new GridItem();
			item1.setTitle("NEFT");
			item1.setOpcode("1");
			griditem.add(item1);
			worldlist.add("NEFT");

			GridItem item2 = new GridItem();
			item2.setTitle("IMPS");
			item2.setOpcode("2");
			griditem.add(item2);
			worldlist.add("IMPS");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the payout request; the reply, or an exception's message if starting the request
	 * throws, goes to the handler as message 0. A network error only toasts and hides progress.
	 */
	private void mobile_recharge2(String myurl) {
		try {
			new WebService(PayoutToBank.this, myurl, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onError() {
					Toast.makeText(PayoutToBank.this, "error", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			}).execute();
		} catch (Exception ex) {
			responseMobile = ex.getMessage();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reads the saved beneficiary: for each data element whose status is Success and whose EditAc
	 * is false, the account, IFSC, name and mobile fields are filled from the reply and made
	 * unfocusable so they cannot be changed. Any other EditAc value leaves the fields untouched
	 * and editable; with several data elements the last qualifying one wins.
	 */
	private void parseResult1(String result) {
		try {
			System.out.println(result);
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
				doc.getDocumentElement().normalize();
				NodeList listOfPersons = doc.getElementsByTagName("data");
				if (listOfPersons.getLength() > 0) {
					for (int s = 0; s < listOfPersons.getLength(); s++) {
						Node firstPersonNode = listOfPersons.item(s);
						if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstPersonElement = (Element) firstPersonNode;
                            String status = getValue("status", firstPersonElement);
                            if (status.equalsIgnoreCase("Success")){
                                String EditAc = getValue("EditAc", firstPersonElement);
                                String AccountNo = getValue("AccountNo", firstPersonElement);
                                String AccountName = getValue("AccountName", firstPersonElement);
                                String IFSC1 = getValue("IFSC", firstPersonElement);
                                String MobileNo = getValue("MobileNo", firstPersonElement);
                                if (EditAc.equalsIgnoreCase("false")) {
                                    accountno.setText(AccountNo);
                                    IFSC.setText(IFSC1);
                                    accountname.setText(AccountName);
                                    Mobile.setText(MobileNo);

                                    accountno.setFocusable(false);
                                    IFSC.setFocusable(false);
                                    accountname.setFocusable(false);
                                    Mobile.setFocusable(false);
                                }
                            }
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text of the first child of the first element named tag under element, or an
	 * empty string when that element has no children. A missing tag makes item(0) return null and
	 * the chain throws NullPointerException; each call sits inside a try block that absorbs it.
	 */
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		String OperatorRef = "";
		if (node != null) {
			OperatorRef = nodes.item(0).getNodeValue();
		}
		return OperatorRef;
	}

	private void showCustomDialog(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
		TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setView(dialogView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Shows messagetxt in a fresh my_dialog each call, so repeated calls stack dialogs. The dialog
	 * stays cancelable, so the back button also closes it.
	 */
	private void showCustomDialog1(String messagetxt) {
		ViewGroup viewGroup = findViewById(android.R.id.content);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
		TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
		tvDialogText.setText(messagetxt);
		Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Builds a new non-cancelable PIN dialog and stores it in alertDialog2 for the handler to
	 * dismiss. OK shows progress and sends the typed PIN, encoded, to checkpin through
	 * mobile_rechargePin; the dialog stays up during the check. Cancel clears the PIN and closes
	 * the dialog without any request.
	 */
	private void showCustomDialogPin() {
		AlertDialog.Builder adb = new AlertDialog.Builder(PayoutToBank.this);
		View dialogView = getLayoutInflater().inflate(R.layout.input_dailog2, null);
		final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
		adb.setCancelable(false);
		adb.setView(dialogView);
		Button bttnCan = dialogView.findViewById(R.id.bttnCan);
		Button bttnOK = dialogView.findViewById(R.id.bttnOK);
		alertDialog2 = adb.create();
		bttnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customProgress.showProgress(PayoutToBank.this, getString(R.string.title_pleasewait), false);
				try {
					mobile_rechargePin(clsVariables.DomailUrl(getApplicationContext())
							+ "checkpin.aspx?UserName="
							+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
							+ "&Password="
							+ URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
							+ "&PIN="
							+ URLEncoder.encode(etRemarks2.getText().toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		bttnCan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etRemarks2.getText().clear();
				alertDialog2.dismiss();
			}
		});
		alertDialog2.show();
	}

	private void mobile_rechargePin(String myurl) {
		// Logs only the address before the query, so the credentials and PIN stay out of the
		// output.
		System.out.println(myurl.split("\\?")[0]);
		try {
			// The reply goes to the handler as message 100; if starting the request throws, the
			// exception's message is handed over instead.
			new WebService(PayoutToBank.this, myurl, new OnTaskDoneListener() {
				@Override
				public void onTaskDone(String responseData) {
					responseMobile = responseData;
					handler.sendEmptyMessage(100);
				}

				@Override
				public void onError() {
					Toast.makeText(PayoutToBank.this, "error", Toast.LENGTH_SHORT).show();
					customProgress.hideProgress();
				}
			}).execute();
		} catch (Exception ex) {
			responseMobile = ex.getMessage();
			handler.sendEmptyMessage(100);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate closes the screen.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
