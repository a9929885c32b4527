/*
 * Holds one record of a transaction as plain strings (operator, number, amount, balance,
 * commission, cost, status, ids, date and service type) together with a dispute or complaint
 * raised on it. Values are only stored through setters and read through getters; none is parsed,
 * checked or given a default. Every getter returns null until its setter has run, and numbers stay
 * in the text form the setter received.
 */
package com.mobile.androidapprecharge;

public class GridItem2 {
    /**
     * amount, balance, commamt and cost are strings, so any arithmetic on them needs the caller to
     * parse them first.
     */
    private String image,user,opname,amount,balance,commamt,cost,status,number,rechargeid,transid;
    /**
     * The complaint and dispute fields that start with a capital letter differ in case from their
     * setter parameters, so those setters assign them without this.
     */
    private String rechargedate,operatorid,servicetype,dispute,ComplainMsg,ComplainReply,ComplainStatus,DisputeDate,SolvedDate,DisputeType;
    

   
    public String getDisputeType() {
		return DisputeType;
	}

	/**
	 * Sets the field directly, and passing null clears it.
	 */
	public void setDisputeType(String disputeType) {
		DisputeType = disputeType;
	}
	public String getSolvedDate() {
		return SolvedDate;
	}

	public void setSolvedDate(String solvedDate) {
		SolvedDate = solvedDate;
	}
	public String getDisputeDate() {
		return DisputeDate;
	}

	public void setDisputeDate(String disputeDate) {
		DisputeDate = disputeDate;
	}

	public String getComplainStatus() {
		return ComplainStatus;
	}

	public void setComplainStatus(String complainStatus) {
		ComplainStatus = complainStatus;
	}

	public String getComplainMsg() {
		return ComplainMsg;
	}

	public void setComplainMsg(String complainMsg) {
		ComplainMsg = complainMsg;
	}

	public String getComplainReply() {
		return ComplainReply;
	}

	public void setComplainReply(String complainReply) {
		ComplainReply = complainReply;
	}

	

	public String getDispute() {
		return dispute;
	}

	/**
	 * dispute is lowercase like its parameter, so this is needed here to reach the field.
	 */
	public void setDispute(String dispute) {
		this.dispute = dispute;
	}

	public String getImage() {
		return image;
	}

	/**
	 * The image value is an opaque string here, and nothing in this class loads or validates it.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }
    
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
    
    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }
    
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    
    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }
    
    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }
    
    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }
    
    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }
    
    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
    
}
