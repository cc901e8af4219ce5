/*
 * Stand-in for the mainframe client library's (CSS) AllocVSAM: the request and answer of defining a VSAM cluster.
 */
package com.elnetec.ecc.css.api.services;

/**
 * The request and answer of defining a VSAM cluster.
 */
public class AllocVSAM extends ServiceBase {

	private String m_clusterName;
	private String m_clusterBufSpace;
	private String m_clusterCISz;
	private String m_clusterFreeCA;
	private String m_clusterFreeCI;
	private String m_clusterKeyLen;
	private String m_clusterKeyPos;
	private String m_clusterOptErase;
	private String m_clusterOptReuse;
	private String m_clusterOptSpanned;
	private String m_clusterOptSpeed;
	private String m_clusterOptWrtChk;
	private String m_clusterPrimary;
	private String m_clusterRecSzAvg;
	private String m_clusterRecSzMax;
	private String m_clusterSecondary;
	private String m_clusterShareOpt1;
	private String m_clusterShareOpt2;
	private String m_clusterType;
	private String m_clusterUnits;
	private String m_clusterVolume;
	private String m_clustervsamenckey;
	private String m_dataBufSpace;
	private String m_dataCISz;
	private String m_dataClass;
	private String m_dataFreeCA;
	private String m_dataFreeCI;
	private String m_dataKeyLen;
	private String m_dataKeyPos;
	private String m_dataName;
	private String m_dataOptErase;
	private String m_dataOptReuse;
	private String m_dataOptSpanned;
	private String m_dataOptSpeed;
	private String m_dataOptWrtChk;
	private String m_dataPrimary;
	private String m_dataRecSzAvg;
	private String m_dataRecSzMax;
	private String m_dataSecondary;
	private String m_dataShareOpt1;
	private String m_dataShareOpt2;
	private String m_dataUnits;
	private String m_dataVolume;
	private String m_expDate;
	private String m_idxCISz;
	private String m_idxName;
	private String m_idxOptReuse;
	private String m_idxOptWrtChk;
	private String m_idxPrimary;
	private String m_idxSecondary;
	private String m_idxShareOpt1;
	private String m_idxShareOpt2;
	private String m_idxUnits;
	private String m_idxVolume;
	private String m_mngClass;
	private String m_ownerId;
	private String m_stgClass;

	public String getClusterName() {
		return m_clusterName;
	}

	public void setClusterName(String clusterName) {
		m_clusterName = clusterName;
	}

	public String getClusterBufSpace() {
		return m_clusterBufSpace;
	}

	public void setClusterBufSpace(String clusterBufSpace) {
		m_clusterBufSpace = clusterBufSpace;
	}

	public String getClusterCISz() {
		return m_clusterCISz;
	}

	public void setClusterCISz(String clusterCISz) {
		m_clusterCISz = clusterCISz;
	}

	public String getClusterFreeCA() {
		return m_clusterFreeCA;
	}

	public void setClusterFreeCA(String clusterFreeCA) {
		m_clusterFreeCA = clusterFreeCA;
	}

	public String getClusterFreeCI() {
		return m_clusterFreeCI;
	}

	public void setClusterFreeCI(String clusterFreeCI) {
		m_clusterFreeCI = clusterFreeCI;
	}

	public String getClusterKeyLen() {
		return m_clusterKeyLen;
	}

	public void setClusterKeyLen(String clusterKeyLen) {
		m_clusterKeyLen = clusterKeyLen;
	}

	public String getClusterKeyPos() {
		return m_clusterKeyPos;
	}

	public void setClusterKeyPos(String clusterKeyPos) {
		m_clusterKeyPos = clusterKeyPos;
	}

	public String getClusterOptErase() {
		return m_clusterOptErase;
	}

	public void setClusterOptErase(String clusterOptErase) {
		m_clusterOptErase = clusterOptErase;
	}

	public String getClusterOptReuse() {
		return m_clusterOptReuse;
	}

	public void setClusterOptReuse(String clusterOptReuse) {
		m_clusterOptReuse = clusterOptReuse;
	}

	public String getClusterOptSpanned() {
		return m_clusterOptSpanned;
	}

	public void setClusterOptSpanned(String clusterOptSpanned) {
		m_clusterOptSpanned = clusterOptSpanned;
	}

	public String getClusterOptSpeed() {
		return m_clusterOptSpeed;
	}

	public void setClusterOptSpeed(String clusterOptSpeed) {
		m_clusterOptSpeed = clusterOptSpeed;
	}

	public String getClusterOptWrtChk() {
		return m_clusterOptWrtChk;
	}

	public void setClusterOptWrtChk(String clusterOptWrtChk) {
		m_clusterOptWrtChk = clusterOptWrtChk;
	}

	public String getClusterPrimary() {
		return m_clusterPrimary;
	}

	public void setClusterPrimary(String clusterPrimary) {
		m_clusterPrimary = clusterPrimary;
	}

	public String getClusterRecSzAvg() {
		return m_clusterRecSzAvg;
	}

	public void setClusterRecSzAvg(String clusterRecSzAvg) {
		m_clusterRecSzAvg = clusterRecSzAvg;
	}

	public String getClusterRecSzMax() {
		return m_clusterRecSzMax;
	}

	public void setClusterRecSzMax(String clusterRecSzMax) {
		m_clusterRecSzMax = clusterRecSzMax;
	}

	public String getClusterSecondary() {
		return m_clusterSecondary;
	}

	public void setClusterSecondary(String clusterSecondary) {
		m_clusterSecondary = clusterSecondary;
	}

	public String getClusterShareOpt1() {
		return m_clusterShareOpt1;
	}

	public void setClusterShareOpt1(String clusterShareOpt1) {
		m_clusterShareOpt1 = clusterShareOpt1;
	}

	public String getClusterShareOpt2() {
		return m_clusterShareOpt2;
	}

	public void setClusterShareOpt2(String clusterShareOpt2) {
		m_clusterShareOpt2 = clusterShareOpt2;
	}

	public String getClusterType() {
		return m_clusterType;
	}

	public void setClusterType(String clusterType) {
		m_clusterType = clusterType;
	}

	public String getClusterUnits() {
		return m_clusterUnits;
	}

	public void setClusterUnits(String clusterUnits) {
		m_clusterUnits = clusterUnits;
	}

	public String getClusterVolume() {
		return m_clusterVolume;
	}

	public void setClusterVolume(String clusterVolume) {
		m_clusterVolume = clusterVolume;
	}

	public String getClustervsamenckey() {
		return m_clustervsamenckey;
	}

	public void setClustervsamenckey(String clustervsamenckey) {
		m_clustervsamenckey = clustervsamenckey;
	}

	public String getDataBufSpace() {
		return m_dataBufSpace;
	}

	public void setDataBufSpace(String dataBufSpace) {
		m_dataBufSpace = dataBufSpace;
	}

	public String getDataCISz() {
		return m_dataCISz;
	}

	public void setDataCISz(String dataCISz) {
		m_dataCISz = dataCISz;
	}

	public String getDataClass() {
		return m_dataClass;
	}

	public void setDataClass(String dataClass) {
		m_dataClass = dataClass;
	}

	public String getDataFreeCA() {
		return m_dataFreeCA;
	}

	public void setDataFreeCA(String dataFreeCA) {
		m_dataFreeCA = dataFreeCA;
	}

	public String getDataFreeCI() {
		return m_dataFreeCI;
	}

	public void setDataFreeCI(String dataFreeCI) {
		m_dataFreeCI = dataFreeCI;
	}

	public String getDataKeyLen() {
		return m_dataKeyLen;
	}

	public void setDataKeyLen(String dataKeyLen) {
		m_dataKeyLen = dataKeyLen;
	}

	public String getDataKeyPos() {
		return m_dataKeyPos;
	}

	public void setDataKeyPos(String dataKeyPos) {
		m_dataKeyPos = dataKeyPos;
	}

	public String getDataName() {
		return m_dataName;
	}

	public void setDataName(String dataName) {
		m_dataName = dataName;
	}

	public String getDataOptErase() {
		return m_dataOptErase;
	}

	public void setDataOptErase(String dataOptErase) {
		m_dataOptErase = dataOptErase;
	}

	public String getDataOptReuse() {
		return m_dataOptReuse;
	}

	public void setDataOptReuse(String dataOptReuse) {
		m_dataOptReuse = dataOptReuse;
	}

	public String getDataOptSpanned() {
		return m_dataOptSpanned;
	}

	public void setDataOptSpanned(String dataOptSpanned) {
		m_dataOptSpanned = dataOptSpanned;
	}

	public String getDataOptSpeed() {
		return m_dataOptSpeed;
	}

	public void setDataOptSpeed(String dataOptSpeed) {
		m_dataOptSpeed = dataOptSpeed;
	}

	public String getDataOptWrtChk() {
		return m_dataOptWrtChk;
	}

	public void setDataOptWrtChk(String dataOptWrtChk) {
		m_dataOptWrtChk = dataOptWrtChk;
	}

	public String getDataPrimary() {
		return m_dataPrimary;
	}

	public void setDataPrimary(String dataPrimary) {
		m_dataPrimary = dataPrimary;
	}

	public String getDataRecSzAvg() {
		return m_dataRecSzAvg;
	}

	public void setDataRecSzAvg(String dataRecSzAvg) {
		m_dataRecSzAvg = dataRecSzAvg;
	}

	public String getDataRecSzMax() {
		return m_dataRecSzMax;
	}

	public void setDataRecSzMax(String dataRecSzMax) {
		m_dataRecSzMax = dataRecSzMax;
	}

	public String getDataSecondary() {
		return m_dataSecondary;
	}

	public void setDataSecondary(String dataSecondary) {
		m_dataSecondary = dataSecondary;
	}

	public String getDataShareOpt1() {
		return m_dataShareOpt1;
	}

	public void setDataShareOpt1(String dataShareOpt1) {
		m_dataShareOpt1 = dataShareOpt1;
	}

	public String getDataShareOpt2() {
		return m_dataShareOpt2;
	}

	public void setDataShareOpt2(String dataShareOpt2) {
		m_dataShareOpt2 = dataShareOpt2;
	}

	public String getDataUnits() {
		return m_dataUnits;
	}

	public void setDataUnits(String dataUnits) {
		m_dataUnits = dataUnits;
	}

	public String getDataVolume() {
		return m_dataVolume;
	}

	public void setDataVolume(String dataVolume) {
		m_dataVolume = dataVolume;
	}

	public String getExpDate() {
		return m_expDate;
	}

	public void setExpDate(String expDate) {
		m_expDate = expDate;
	}

	public String getIdxCISz() {
		return m_idxCISz;
	}

	public void setIdxCISz(String idxCISz) {
		m_idxCISz = idxCISz;
	}

	public String getIdxName() {
		return m_idxName;
	}

	public void setIdxName(String idxName) {
		m_idxName = idxName;
	}

	public String getIdxOptReuse() {
		return m_idxOptReuse;
	}

	public void setIdxOptReuse(String idxOptReuse) {
		m_idxOptReuse = idxOptReuse;
	}

	public String getIdxOptWrtChk() {
		return m_idxOptWrtChk;
	}

	public void setIdxOptWrtChk(String idxOptWrtChk) {
		m_idxOptWrtChk = idxOptWrtChk;
	}

	public String getIdxPrimary() {
		return m_idxPrimary;
	}

	public void setIdxPrimary(String idxPrimary) {
		m_idxPrimary = idxPrimary;
	}

	public String getIdxSecondary() {
		return m_idxSecondary;
	}

	public void setIdxSecondary(String idxSecondary) {
		m_idxSecondary = idxSecondary;
	}

	public String getIdxShareOpt1() {
		return m_idxShareOpt1;
	}

	public void setIdxShareOpt1(String idxShareOpt1) {
		m_idxShareOpt1 = idxShareOpt1;
	}

	public String getIdxShareOpt2() {
		return m_idxShareOpt2;
	}

	public void setIdxShareOpt2(String idxShareOpt2) {
		m_idxShareOpt2 = idxShareOpt2;
	}

	public String getIdxUnits() {
		return m_idxUnits;
	}

	public void setIdxUnits(String idxUnits) {
		m_idxUnits = idxUnits;
	}

	public String getIdxVolume() {
		return m_idxVolume;
	}

	public void setIdxVolume(String idxVolume) {
		m_idxVolume = idxVolume;
	}

	public String getMngClass() {
		return m_mngClass;
	}

	public void setMngClass(String mngClass) {
		m_mngClass = mngClass;
	}

	public String getOwnerId() {
		return m_ownerId;
	}

	public void setOwnerId(String ownerId) {
		m_ownerId = ownerId;
	}

	public String getStgClass() {
		return m_stgClass;
	}

	public void setStgClass(String stgClass) {
		m_stgClass = stgClass;
	}
}
